/*
 * Runs a one-to-one chat screen with a single partner over the Warp multiplayer client, keeping
 * every message in a local SQLite table. onCreate reads the partner name, the room name and the
 * user's own name, builds the views and the emoji popup, and replays stored messages for that pair
 * and room. onStart registers the activity as a listener and connects. Sent texts wait in a queue
 * until the send-done callback saves and shows them. Incoming private chats are stored and may
 * raise a system notification, whose id per sender is kept in a second table so later messages
 * reuse it.
 */
package chat.room.indiachat;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.shephertz.app42.gaming.multiplayer.client.WarpClient;
import com.shephertz.app42.gaming.multiplayer.client.events.AllRoomsEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.AllUsersEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.ChatEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.ConnectEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.LiveUserInfoEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.LobbyData;
import com.shephertz.app42.gaming.multiplayer.client.events.MatchedRoomsEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.MoveEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.RoomData;
import com.shephertz.app42.gaming.multiplayer.client.events.RoomEvent;
import com.shephertz.app42.gaming.multiplayer.client.events.UpdateEvent;
import com.shephertz.app42.gaming.multiplayer.client.listener.ChatRequestListener;
import com.shephertz.app42.gaming.multiplayer.client.listener.ConnectionRequestListener;
import com.shephertz.app42.gaming.multiplayer.client.listener.NotifyListener;
import com.shephertz.app42.gaming.multiplayer.client.listener.ZoneRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

import net.mobindustry.emojilib.DpCalculator;
import net.mobindustry.emojilib.ObservableLinearLayout;
import net.mobindustry.emojilib.emoji.Emoji;
import net.mobindustry.emojilib.emoji.EmojiKeyboardView;
import net.mobindustry.emojilib.emoji.EmojiPopup;
import net.mobindustry.emojilib.emoji.ImageLoaderHelper;

/**
 * Registers itself with the client as connection, notification and chat listener in onStart. The
 * zone callbacks and most notification callbacks are empty, so only private-chat send results and
 * incoming private chats have any effect.
 */
public class PrivateChatWithOldUserActivity extends Activity implements
		NotifyListener, ConnectionRequestListener, ChatRequestListener,
		ZoneRequestListener {
	/**
	 * Shared client from WarpClient.getInstance, assigned in onCreate only when the intent has
	 * extras.
	 */
	private WarpClient theClient;
	/**
	 * username holds the partner's name from the intent extra "uname", while uname holds the
	 * user's own name from preferences and is the name used to connect.
	 */
	String username, uname;

	private EditText inputEditText;
	TextView tv_chat_room_title;
	ImageView iv_close, iv_send, iv_emoji;
	ListView lst_msgview;

	private ProgressDialog progressDialog;
	private Emoji emoji;
	private Handler handler = new Handler();
	@Nullable
	private EmojiPopup emojiPopup;
	ObservableLinearLayout layout;
	ChatArrayAdapter chatArrayAdapter;
	private Emoji.EmojiCallback callback;
	private View.OnClickListener listener;
	/**
	 * True for rows sent by the user and false for received ones; it is set before each
	 * ChatMessage is built and mirrors the "side" column.
	 */
	boolean side = false;
	/**
	 * Opened in onCreate and replaced by a fresh handle whenever onPrivateChatReceived builds a
	 * notification, so later inserts and queries use whichever handle is current.
	 */
	SQLiteDatabase dbobj;
	/**
	 * Static, so every instance of this screen reads and writes the same flag; it is true from
	 * onStop until the next onStart.
	 */
	static boolean boolisstop;
	static String ststopnow;
	String sendmsg, rname;
	/**
	 * Each send click adds one entry and each onSendPrivateChatDone removes one, whatever the
	 * result, so text and outcome stay paired only while every send yields exactly one callback.
	 */
	LinkedList<String> sendmsglist = new LinkedList<String>();

	/**
	 * Interstitial ad, rebuilt and reloaded on every resume and shown by the close button only if
	 * loading has finished.
	 */
	private InterstitialAd iad;

	protected void onResume() {
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.full));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_chat_with_old_user_layout);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adView.loadAd(adRequest1);

		// Own user name saved elsewhere under key "username"; it is null if never stored, and it
		// is also re-read in each callback that writes rows.
		SharedPreferences getpref = getSharedPreferences("usernamepref", Context.MODE_PRIVATE);
		uname = getpref.getString("username", null);

		inputEditText = (EditText) findViewById(R.id.inputEditText);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		iv_emoji = (ImageView) findViewById(R.id.iv_emoji);
		iv_send = (ImageView) findViewById(R.id.iv_send);
		lst_msgview = (ListView) findViewById(R.id.lst_msgview);
		chatArrayAdapter = new ChatArrayAdapter(this,
				R.layout.right);
		tv_chat_room_title = (TextView) findViewById(R.id.tv_chat_room_title);

		// Column order matters: loadpreviousprivatechat reads sender, receiver, msg and side by
		// index 1 to 4, after _id at index 0.
		dbobj = openOrCreateDatabase("chatroomdb", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		String sqltbl = "CREATE TABLE IF NOT EXISTS tblchatmsg (_id INTEGER PRIMARY KEY AUTOINCREMENT,sender text,receiver text,msg text,side text,group_name text)";
		dbobj.execSQL(sqltbl);

		PrivateChatActivity.isstop=false;

		Intent getdata = getIntent();
		// rname scopes stored messages to one room and username names the partner; both stay null
		// when the screen is started without extras.
		if (getdata != null && getdata.getExtras() != null) {
			rname = getdata.getStringExtra("rname");
			username = getdata.getStringExtra("uname");
			ststopnow = getdata.getStringExtra("stopnow");
			// Reopened from this activity's own notification, so the stopped flag that onStop set
			// is cleared. onStart clears it on every start as well.
			if (ststopnow != null && ststopnow.equals("yes")) {
				boolisstop = false;

			}

			if (username != null) {
				tv_chat_room_title.setText(username);
			}

			// Initialize App
			WarpClient.initialize(Constants.apiKey, Constants.secretKey);
			// The recovery allowance and getInstance are set after initialize with the app keys,
			// so the singleton is configured before use.
			WarpClient.setRecoveryAllowance(120);
			try {
				theClient = WarpClient.getInstance();
			} catch (Exception ex) {
				Toast.makeText(this, "Exception in Initilization", Toast.LENGTH_LONG).show();
			}
		}

		iv_send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				sendmsg = inputEditText.getText().toString();
				// Only a completely empty field is rejected; text of spaces alone is still sent.
				if (sendmsg.equalsIgnoreCase("")) {
					Utils.showToast(PrivateChatWithOldUserActivity.this,
							"Please Enter Message to send !");
				} else {
					// Nothing is stored here. The message is saved and shown only when
					// onSendPrivateChatDone reports success, and that callback takes the texts from
					// sendmsglist in the order they were sent.
					sendmsglist.add(sendmsg);
					// Sending is asynchronous; the outcome arrives later in onSendPrivateChatDone.
					theClient.sendPrivateChat(username, sendmsg);
					// The field is cleared before the outcome is known, so after a failed send the
					// typed text is not put back.
					inputEditText.setText("");
				}

			}
		});

		// Removes the notification and chat listeners but keeps the connection listener, which
		// only onDestroy removes; the ad is shown after finish if it has loaded.
		iv_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (isEmojiAttached()) {
					dissmissEmojiPopup();
				}

				if (theClient != null) {
					theClient.removeNotificationListener(PrivateChatWithOldUserActivity.this);
					theClient.removeChatRequestListener(PrivateChatWithOldUserActivity.this);
				}
				finish();
				if (iad.isLoaded()) {
					iad.show();
				}
			}
		});

		// Returning true consumes the touch, so the field's own touch handling does not run; focus
		// and the soft keyboard are requested here by hand instead.
		inputEditText.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				dissmissEmojiPopup();
				inputEditText.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(inputEditText,
						InputMethodManager.SHOW_IMPLICIT);
				return true;
			}

		});

		ImageLoaderHelper.initImageLoader(this);
		layout = (ObservableLinearLayout) findViewById(R.id.observable_layout);

		// The emoji button gets its click handler only once emoji data has loaded, so taps before
		// that do nothing.
		callback = new Emoji.EmojiCallback() {
			@Override
			public void loaded() {
				iv_emoji.setOnClickListener(listener);
			}
		};

		// Toggles the popup: a tap while it is open dismisses it, otherwise a new popup is created
		// over the observable layout.
		listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (emojiPopup != null) {
					dissmissEmojiPopup();
				} else {
					emojiPopup = EmojiPopup.create(
							PrivateChatWithOldUserActivity.this, layout,
							new EmojiKeyboardView.CallBack() {

								@Override
								public void stickerCLicked(String s) {

								}

								@Override
								public void backspaceClicked() {
									// Backspace is simulated as a delete key press so the field
									// removes the character, or emoji span, before the cursor.
									inputEditText.dispatchKeyEvent(new KeyEvent(
											KeyEvent.ACTION_DOWN,
											KeyEvent.KEYCODE_DEL));
								}

								@Override
								public void emojiClicked(long emoji) {
									String strEmoji = Emoji.toString(emoji);
									Editable text = inputEditText.getText();
									text.append(PrivateChatWithOldUserActivity.this.emoji
											.replaceEmoji(strEmoji));
								}
							});

					// Clearing the field on any dismissal, including ones the popup triggers
					// itself, lets the next tap create a fresh popup.
					emojiPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							emojiPopup = null;
						}
					});

					assert (emojiPopup != null);
				}
			}
		};

		// callback and listener are both set before this call because loaded() hands listener to
		// the button; history is loaded last, once the adapter, list view and database exist.
		makeEmoji(callback);
		loadpreviousprivatechat();
	}

	/**
	 * On any failure while building the emoji set, it logs the message and disconnects the client
	 * if one was obtained.
	 */
	private void makeEmoji(Emoji.EmojiCallback callback) {
		try {
			emoji = new Emoji(this, new DpCalculator(Utils.getDensity(
					getResources())));
			emoji.makeEmoji(callback);
		} catch (Exception e) {
			Log.e("errr", e.getMessage() + "-");
			if (theClient != null) {
				theClient.disconnect();
			}
		}
	}

	/* EMoji Keyboard */

	public boolean dissmissEmojiPopup() {
		if (emojiPopup == null) {
			return false;
		}

		emojiPopup.dismiss();
		emojiPopup = null;
		Utils.hideKeyboard(inputEditText);
		return true;
	}

	public boolean isEmojiAttached() {
		return emojiPopup != null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		dissmissEmojiPopup();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity; the popup and listener cleanup after
		// it mirrors the close button.
		super.onBackPressed();
		if (isEmojiAttached()) {
			dissmissEmojiPopup();
		}
		if (theClient != null) {
			theClient.removeNotificationListener(this);
			theClient.removeChatRequestListener(this);
		}
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// theClient is assigned only when the starting intent has extras, and this method requires
		// it. Listeners are added, after removing those of an earlier start, and a connect is made
		// on every start. The close button and back remove two of them, and onDestroy all three.
		boolisstop = false;
		theClient.removeConnectionRequestListener(this);
		theClient.removeNotificationListener(this);
		theClient.removeChatRequestListener(this);
		theClient.addConnectionRequestListener(this);
		theClient.addNotificationListener(this);
		theClient.addChatRequestListener(this);
		// Connects under the user's own stored name; the connection result arrives in
		// onConnectDone, which does nothing.
		theClient.connectWithUserName(uname);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes all three listeners registered in onStart, including the connection listener
		// that close and back leave in place.
		theClient.removeConnectionRequestListener(this);
		theClient.removeNotificationListener(this);
		theClient.removeChatRequestListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Marks the screen as not visible so messages from the partner also raise a notification
		// until the next onStart.
		boolisstop = true;
		Log.e("in", "onstop");
	}

	@Override
	public void onSendChatDone(byte result) {
		Log.e("in", "onSendChatDone");
		Log.e("res", result + "-");

	}

	@Override
	public void onSendPrivateChatDone(final byte result) {
		// The result is handled on the UI thread because it touches the adapter and list view.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.e("in", "onSendPrivateChatDone");
				Log.e("res", result + "-");
				// The queued text is taken before the result is checked, so a failed send also
				// drops its entry; an empty queue gives null, which would then be stored and shown
				// as the message.
				sendmsg = sendmsglist.poll();

				// Only result 0 counts as success; any other code shows the connection toast and
				// nothing is saved.
				if (result != 0) {
					Utils.showToast(
							PrivateChatWithOldUserActivity.this,
							"Please Check Your Internet Connection or Your Chat Partner is not Online");
				} else {
					side = true;
					SharedPreferences getpref = getSharedPreferences(
							"usernamepref", Context.MODE_PRIVATE);
					String str = getpref.getString("username", null);
					Log.e("str", str);
					Log.e("username", username);

					ContentValues insertobj = new ContentValues();
					insertobj.put("sender", str);
					insertobj.put("receiver", username);
					insertobj.put("msg", sendmsg);
					insertobj.put("side", "true");
					insertobj.put("group_name", rname);
					dbobj.insert("tblchatmsg", null, insertobj);

					chatArrayAdapter.add(new ChatMessage(side, sendmsg, str));
					// The adapter is set again after every add so the list reflects the new row.
					lst_msgview.setAdapter(chatArrayAdapter);

				}
			}
		});

	}

	@Override
	public void onConnectDone(ConnectEvent arg0) {

	}

	@Override
	public void onDisconnectDone(ConnectEvent arg0) {

	}

	@Override
	public void onInitUDPDone(byte arg0) {

	}

	@Override
	public void onChatReceived(final ChatEvent event) {
		// Room chat messages are received but nothing is done with them on this screen.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

			}
		});
	}

	@Override
	public void onGameStarted(String arg0, String arg1, String arg2) {

	}

	@Override
	public void onGameStopped(String arg0, String arg1) {

	}

	@Override
	public void onMoveCompleted(MoveEvent arg0) {

	}

	@Override
	public void onNextTurnRequest(String arg0) {

	}

	@Override
	public void onPrivateChatReceived(final String sender, final String text) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				// Senders are compared to the partner case-insensitively; a message from anyone
				// else is stored under the current room and always notifies, and its notification
				// opens PrivateChatActivity with "isnoti" set to "yes" instead of this screen.
				if(!sender.equalsIgnoreCase(username))
				{
					SharedPreferences getpref = getSharedPreferences(
							"usernamepref", Context.MODE_PRIVATE);
					String str = getpref.getString("username", null);
					
					ContentValues insertobj = new ContentValues();
					insertobj.put("sender", sender);
					insertobj.put("receiver", str);
					insertobj.put("msg", text);
					insertobj.put("side", "false");
					insertobj.put("group_name", rname);
					dbobj.insert("tblchatmsg", null, insertobj);

					//------ notification-------//
					
					Intent intent = new Intent(
							PrivateChatWithOldUserActivity.this,
							PrivateChatActivity.class);
					
					intent.putExtra("rname", rname);
					intent.putExtra("uname", sender);
					intent.putExtra("isnoti", "yes");
					// The current time, cut to an int, is the request code, so each pending intent
					// gets a new code and does not replace an earlier one with the same intent.
					PendingIntent pIntent = PendingIntent.getActivity(
							PrivateChatWithOldUserActivity.this,
							(int) System.currentTimeMillis(), intent, 0);

					Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

					// Build notification
					Notification n = new Notification.Builder(
							PrivateChatWithOldUserActivity.this)
							.setContentTitle("New Message from " + sender)
							.setSmallIcon(R.drawable.appicon)
							.setLargeIcon(
									BitmapFactory
											.decodeResource(
													getResources(),
													R.drawable.appicon))
							.setContentText(text)
							.setSound(soundUri)
							.setSmallIcon(R.drawable.appicon)
							.setContentIntent(pIntent).setAutoCancel(true)
							.build();

					
					
					NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

					
					// The database is closed and reopened before tblnotification is created, and
					// the new handle stays in dbobj for later inserts.
					dbobj.close();
					dbobj = openOrCreateDatabase("chatroomdb", SQLiteDatabase.CREATE_IF_NECESSARY,
							null);
					String sqltbl = "CREATE TABLE IF NOT EXISTS tblnotification (_id INTEGER PRIMARY KEY AUTOINCREMENT,username text,nid text)";
					dbobj.execSQL(sqltbl);
					
					ArrayList<String> ulist=new ArrayList<String>();
					ArrayList<String> nidlist=new ArrayList<String>();
					// Every row is read; column 1 is the user name and column 2 the notification
					// id stored as text.
					Cursor c1 = dbobj.query("tblnotification", null, null, null, null,
							null, null);
					if(c1 != null && c1.moveToFirst())
					{
						do{
							
							ulist.add(c1.getString(1));
							nidlist.add(c1.getString(2));
							
							
						}while(c1.moveToNext()); 
					}
					c1.close();
					
					
					// ind keeps 1000 when no row matches sender. Otherwise it ends at the last
					// matching row, so with duplicate usernames the newest stored nid is used.
					int ind=1000;
					for (int i = 0; i < ulist.size(); i++) {
						if(sender.equals(ulist.get(i)))
						{
							ind=i;
						}
					}
					if(ulist.contains(sender))
					{
						if(ind!=1000)
						{
							if(nidlist.get(ind)!=null)
							{
								
								 // Reusing the id stored for this sender makes the new message
								 // replace that sender's earlier notification instead of adding a
								 // second one.
								 notificationManager.notify(Integer.parseInt(nidlist.get(ind)), n);
							}
						}
					}
					else
					{
						
						ContentValues con = new ContentValues();
						con.put("username", sender);
						Random random = new Random();
						    // nextInt(8999) returns 0 to 8998, so ids run from 1000 to 9998; for
						    // example a draw of 42 stores and uses id 1042.
						    int m = random.nextInt(8999) + 1000;
						con.put("nid", String.valueOf(m));
						dbobj.insert("tblnotification", null, con);
						
						  notificationManager.notify(m, n);
						
					}
				}
				else
				{
				// A message from the partner is kept only when ChatActivity.isingroup is false;
				// otherwise it is neither stored nor shown.
				if (sender != null && text != null && !ChatActivity.isingroup) {
					side = false;
					SharedPreferences getpref = getSharedPreferences(
							"usernamepref", Context.MODE_PRIVATE);
					String str = getpref.getString("username", null);

					ContentValues insertobj = new ContentValues();
					insertobj.put("sender", sender);
					insertobj.put("receiver", str);
					insertobj.put("msg", text);
					insertobj.put("side", "false");
					insertobj.put("group_name", rname);
					dbobj.insert("tblchatmsg", null, insertobj);

					// boolisstop is set in onStop and cleared when the screen starts again, or
					// is reopened with stopnow "yes", which this notification's intent supplies.
					if (boolisstop) {
						Intent intent = new Intent(
								PrivateChatWithOldUserActivity.this,
								PrivateChatWithOldUserActivity.class);
						intent.putExtra("rname", rname);
						intent.putExtra("uname", sender);
						intent.putExtra("stopnow", "yes");
						PendingIntent pIntent = PendingIntent.getActivity(
								PrivateChatWithOldUserActivity.this,
								(int) System.currentTimeMillis(), intent, 0);

						Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

						// Build notification
						Notification n = new Notification.Builder(
								PrivateChatWithOldUserActivity.this)
								.setContentTitle("New Message from " + sender)
								.setSmallIcon(R.drawable.appicon)
								.setLargeIcon(
										BitmapFactory
												.decodeResource(
														getResources(),
														R.drawable.appicon))
								.setContentText(text)
								.setSound(soundUri)
								.setSmallIcon(R.drawable.appicon)
								.setContentIntent(pIntent).setAutoCancel(true)
								.build();

						
						
						NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

						
						// Same notification-id lookup as for other senders: an existing id for
						// this sender is reused, else a new one in 1000 to 9998 is stored.
						dbobj.close();
						dbobj = openOrCreateDatabase("chatroomdb", SQLiteDatabase.CREATE_IF_NECESSARY,
								null);
						String sqltbl = "CREATE TABLE IF NOT EXISTS tblnotification (_id INTEGER PRIMARY KEY AUTOINCREMENT,username text,nid text)";
						dbobj.execSQL(sqltbl);
						
						ArrayList<String> ulist=new ArrayList<String>();
						ArrayList<String> nidlist=new ArrayList<String>();
						Cursor c1 = dbobj.query("tblnotification", null, null, null, null,
								null, null);
						if(c1 != null && c1.moveToFirst())
						{
							do{
								
								ulist.add(c1.getString(1));
								nidlist.add(c1.getString(2));
								
								
							}while(c1.moveToNext()); 
						}
						c1.close();
						
						
						int ind=1000;
						for (int i = 0; i < ulist.size(); i++) {
							if(sender.equals(ulist.get(i)))
							{
								ind=i;
							}
						}
						if(ulist.contains(sender))
						{
							if(ind!=1000)
							{
								if(nidlist.get(ind)!=null)
								{
									
									 notificationManager.notify(Integer.parseInt(nidlist.get(ind)), n);
								}
							}
						}
						else
						{
							
							Random random = new Random();
							int m = random.nextInt(8999) + 1000;
							
							ContentValues con = new ContentValues();
							con.put("username", sender);
							con.put("nid", String.valueOf(m));
							dbobj.insert("tblnotification", null, con);
							  notificationManager.notify(m, n);
							
							
						}
					}

					// The partner's message is added to the list whether or not a notification was
					// raised.
					if (text != null) {
						chatArrayAdapter.add(new ChatMessage(side, text, sender));
						lst_msgview.setAdapter(chatArrayAdapter);
					}
				}
				}
			}
		});
	}

	@Override
	public void onPrivateUpdateReceived(String arg0, byte[] arg1, boolean arg2) {

	}

	@Override
	public void onRoomCreated(RoomData arg0) {

	}

	@Override
	public void onRoomDestroyed(RoomData arg0) {

	}

	@Override
	public void onUpdatePeersReceived(UpdateEvent arg0) {

	}

	@Override
	public void onUserChangeRoomProperty(RoomData arg0, String arg1,
			HashMap<String, Object> arg2, HashMap<String, String> arg3) {

	}

	@Override
	public void onUserJoinedLobby(LobbyData arg0, String arg1) {

	}

	@Override
	public void onUserJoinedRoom(RoomData arg0, String arg1) {

	}

	@Override
	public void onUserLeftLobby(LobbyData arg0, String arg1) {

	}

	@Override
	public void onUserLeftRoom(RoomData arg0, String arg1) {

	}

	@Override
	public void onUserPaused(String arg0, boolean arg1, String arg2) {

	}

	@Override
	public void onUserResumed(String arg0, boolean arg1, String arg2) {

	}

	/**
	 * Posts a long toast to the UI thread so it can be called from any client callback thread.
	 */
	private void showToastOnUIThread(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(PrivateChatWithOldUserActivity.this, message, Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	@Override
	public void onCreateRoomDone(RoomEvent arg0) {

	}

	@Override
	public void onDeleteRoomDone(RoomEvent arg0) {

	}

	@Override
	public void onGetAllRoomsDone(AllRoomsEvent arg0) {

	}

	@Override
	public void onGetLiveUserInfoDone(LiveUserInfoEvent arg0) {

	}

	@Override
	public void onGetMatchedRoomsDone(MatchedRoomsEvent arg0) {

	}

	@Override
	public void onGetOnlineUsersDone(AllUsersEvent arg0) {

	}

	@Override
	public void onGetRoomsCountDone(RoomEvent arg0) {

	}

	@Override
	public void onGetUsersCountDone(AllUsersEvent arg0) {

	}

	@Override
	public void onSetCustomUserDataDone(LiveUserInfoEvent arg0) {

	}

	// load old chat
	void loadpreviousprivatechat() {

		String sender, receiver, msg;
		ArrayList<String> msglist = new ArrayList<String>();
		SharedPreferences getpref = getSharedPreferences("usernamepref", Context.MODE_PRIVATE);
		String str = getpref.getString("username", null);
		Cursor c = dbobj.query(
				"tblchatmsg",
				null,
				"((sender = ? AND receiver = ?) OR (sender = ? AND receiver = ?)) AND group_name = ?",
				new String[] { str, username, username, str, rname }, null,
				null, null);
		// The count is logged before the cursor is checked for null.
		Log.e("right side cnt", c.getCount() + "-");
		if (c != null && c.moveToFirst()) {
			do {

				sender = c.getString(1);
				receiver = c.getString(2);
				msg = c.getString(3);

				// The side column holds the strings "true" or "false"; anything other than "false"
				// in any case is shown as sent by the user.
				if (c.getString(4).equalsIgnoreCase("false")) {
					side = false;
				} else {
					side = true;
				}

				// msglist tracks texts already added in this load, so duplicates are detected by
				// text alone, not by sender or side.
				if (!msglist.contains(msg)) {
					msglist.add(msg);
					if (msg != null) {

						chatArrayAdapter.add(new ChatMessage(side, msg, sender));
						lst_msgview.setAdapter(chatArrayAdapter);

					}
				}

			} while (c.moveToNext());
		}
		c.close();
	}

}
