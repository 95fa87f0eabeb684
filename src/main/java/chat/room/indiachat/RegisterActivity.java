/*
 * On a button tap, a blank name only gets a toast. Otherwise the name is first saved under
 * usernamepref/username, then the shared client is made if absent and asked to connect with it, so
 * the saved name exists before any connection result arrives.
 */
package chat.room.indiachat;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.shephertz.app42.gaming.multiplayer.client.WarpClient;

/** Asks for the user's own name, which the chat screens read, and connects the client with it. */
public class RegisterActivity extends Activity {
	private EditText et_username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		et_username = (EditText) findViewById(R.id.et_username);
		findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String name = et_username.getText().toString();
				// Only the exact empty string is refused; a name made of spaces passes.
				if (name.equalsIgnoreCase("")) {
					Utils.showToast(RegisterActivity.this, "Please Enter Your Name !");
				} else {
					SharedPreferences.Editor edit = getSharedPreferences("usernamepref",
							Context.MODE_PRIVATE).edit();
					edit.putString("username", name);
					// commit writes synchronously, so the name can be read as soon as this
					// returns.
					edit.commit();
					WarpClient.initialize(Constants.apiKey, Constants.secretKey);
					// A failure to get or use the client only toasts; the name stays stored.
					try {
						WarpClient.getInstance().connectWithUserName(name);
					} catch (Exception ex) {
						Utils.showToast(RegisterActivity.this, "Exception in Initilization");
					}
				}
			}
		});
	}
}
