/*
 * Runs a one-to-one chat screen on an AppWarp WarpClient. Typed texts go out through
 * sendPrivateChat, and incoming private chats arrive through the listener callbacks that onStart
 * registers. onCreate reads the peer name, room name and notification flags from the launch
 * intent, opens the chatroomdb SQLite database and replays stored history for this peer and room.
 * A sent text waits in sendmsglist until onSendPrivateChatDone shows it, and stores it when the
 * result is 0. Received texts are stored, shown when they come from the open peer, and may raise a
 * notification whose id is kept per sender in tblnotification. Static flags here and on
 * ChatActivity and PrivateChatWithOldUserActivity are shared with other screens.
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
import android.widget.LinearLayout;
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
 * Listener methods with empty bodies exist to satisfy the four AppWarp interfaces; the ones that
 * do work are the connect, private-chat send and receive, and online-user callbacks.
 */
public class PrivateChatActivity extends Activity implements NotifyListener, ConnectionRequestListener, ChatRequestListener, ZoneRequestListener {
	/**
	 * Set only when onCreate finds intent extras; the listener registrations, the send button,
	 * close and back all dereference it.
	 */
	private WarpClient theClient;
	TextView tv_chat_room_title;
	ArrayList<String> msglist;
	/**
	 * Main-thread handler used only for the delayed reconnect; onDestroy clears its queue.
	 */
	private Handler handler = new Handler();
	private ProgressDialog progressDialog;
	ListView lst_msgview;
	private EditText inputEditText;
	private InterstitialAd iad;
	ImageView iv_close, iv_emoji, iv_send;
	LinearLayout ll_send_msg_layout;
	/**
	 * Bubble alignment flag reused by every add: true for own messages, false for the peer's; when
	 * replaying history it is read from the side column.
	 */
	boolean side = false;
	/**
	 * Opened in onCreate and closed and reopened by each notification path in
	 * onPrivateChatReceived; it holds both tblchatmsg and tblnotification.
	 */
	SQLiteDatabase dbobj;
	/**
	 * noti and message carry one text to show after the history; rname tags and filters stored
	 * rows by group_name; isnoti and stopnow come from the notification intents built in this
	 * class; sendmsg holds the text being sent or displayed.
	 */
	String noti, message, stopnow, sendmsg, isnoti, rname, uname;
	/**
	 * Static so other screens can tell a private chat is open: set on a notification launch or on
	 * a message from the open peer, and cleared by the close button and back.
	 */
	public static boolean isinprivatechat;
	String username;
	boolean issend;
	/**
	 * FIFO of texts sent but not yet confirmed. Each onSendPrivateChatDone polls the head, so
	 * confirmations are matched to sends by order: after quick sends "a", "b", "c", the first
	 * callback shows "a".
	 */
	LinkedList<String> sendmsglist = new LinkedList<String>();
	/**
	 * Static, so every instance shares it. It is true between onStop and onStart and is cleared in
	 * onCreate for a stopnow or isnoti launch; while it is true, a message from the open peer also
	 * posts a notification.
	 */
	static boolean isstop;
	ChatArrayAdapter chatArrayAdapter;
	private View.OnClickListener listener;
	private Emoji emoji;
	
	ObservableLinearLayout layout;	
	/**
	 * Invoked when the emoji assets finish loading; only then does the emoji button get its click
	 * listener.
	 */
	private Emoji.EmojiCallback callback;
	
	/**
	 * Non-null exactly while the emoji keyboard is showing; dissmissEmojiPopup and the popup's
	 * dismiss listener both reset it.
	 */
	@Nullable
	private EmojiPopup emojiPopup;

	@Override
	protected void onResume() {
		// A new interstitial is built and loaded on every resume, so the one the close button
		// shows comes from the latest load.
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.full));
		AdRequest ar = new AdRequest.Builder().build();
		iad.loadAd(ar);
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_chat_layout);
		AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Own user name stored under usernamepref; the send, receive and history paths read this
        // key again instead of using the field.
        SharedPreferences	pref1=getSharedPreferences("usernamepref",Context.MODE_PRIVATE);
        uname = pref1.getString("username", null);
		inputEditText = (EditText) findViewById(R.id.inputEditText);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		iv_send = (ImageView) findViewById(R.id.iv_send);
		 lst_msgview = (ListView)findViewById(R.id.lst_msgview);
		 chatArrayAdapter = new ChatArrayAdapter(PrivateChatActivity.this,
					R.layout.right);
		 tv_chat_room_title = (TextView) findViewById(R.id.tv_chat_room_title);
		 iv_emoji=(ImageView)findViewById(R.id.iv_emoji);
		 
		 msglist=new ArrayList<String>();
		 msglist.add(" ");
		 
		 // Touching the input closes any emoji keyboard and opens the soft keyboard instead.
		 // Returning true consumes the touch, so the field's default touch handling does not run.
		 inputEditText.setOnTouchListener(
					new View.OnTouchListener() {
						@Override public boolean onTouch(View arg0, MotionEvent arg1) {
							dissmissEmojiPopup();
							inputEditText.requestFocus();
							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
							return true;
						}
					}
				);
		
		 // The emoji library's image loader is initialised before makeEmoji builds the emoji set.
		 ImageLoaderHelper.initImageLoader(this);
		 	layout=(ObservableLinearLayout)findViewById(R.id.observable_layout);
			//Emoji callback used for initialize EmojiPopup
			callback = new Emoji.EmojiCallback() {
				@Override
				public void loaded() {
					iv_emoji.setOnClickListener(listener);
				}
			};

			//Initialize EmojiPopup for click on EmojiButton
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Works as a toggle: a tap with the popup open dismisses it; otherwise a new
					// popup is anchored to the observable layout.
					if (emojiPopup != null) {
						dissmissEmojiPopup();
					} else {
						emojiPopup = EmojiPopup.create(PrivateChatActivity.this, layout, new EmojiKeyboardView.CallBack() {
							@Override
							public void backspaceClicked() {
								// Backspace is forwarded as a DEL key-down event, so the EditText
								// deletes as it would for a hardware key.
								inputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
							}

							@Override
							public void emojiClicked(long code) {
								// The code is turned into text and passed through replaceEmoji
								// before it is appended, so the field shows the library's
								// rendering of it.
								String strEmoji = Emoji.toString(code);
								Editable et = inputEditText.getText();
								et.append(emoji.replaceEmoji(strEmoji));
							}
							
							@Override
							public void stickerCLicked(String obj) {
								
							}
						});
						// Clears the reference whenever the popup closes, by any route, so the
						// next tap creates a new popup instead of dismissing a closed one.
						emojiPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								emojiPopup = null;
							}
						});
						assert emojiPopup != null;
					}
				}
			};
			
			//Loading Emojis
			makeEmoji(callback);
		 
		 // Clears the stop flag of the other private chat screen when this one opens.
		 PrivateChatWithOldUserActivity.boolisstop=false;
		Intent getdata = getIntent();
		// The peer name, database and client are set only inside this block. onStart, the buttons
		// and loadpreviousprivatechat use them, so the screen is expected to be started with
		// extras.
		if (getdata != null && getdata.getExtras() != null) {
			noti = getdata.getStringExtra("noti");
			message = getdata.getStringExtra("message");
			 rname = getdata.getStringExtra("rname");
			username = getdata.getStringExtra("uname");
			isnoti = getdata.getStringExtra("isnoti");
			stopnow = getdata.getStringExtra("stopnow");
			// A launch from the notification built while stopped carries stopnow=yes, which resets
			// the shared stop flag.
			if (stopnow != null && stopnow.equals("yes")) {
				isstop = false;
			}
			// Launches from the other notification paths carry isnoti, and the peer is added to
			// the comma-separated list kept for this room in onlineuserlist. Example: stored
			// "ann,bob," and peer "cat" become "ann,bob,cat,"; with peer "bob" the entry stays as
			// it is; with no entry the list becomes "cat,".
			if (isnoti != null) {
				isinprivatechat = true;
				isstop = false;
				ArrayList<String> tlist=new ArrayList<String>();
				SharedPreferences pref=getSharedPreferences("onlineuserlist",Context.MODE_PRIVATE);
				String stulist=pref.getString(rname, null);
				SharedPreferences.Editor edit=pref.edit();
				if(stulist!=null){
					// split drops the trailing empty piece left by the last comma, so "ann,bob,"
					// gives two names.
					String[] starr=stulist.split(",");
					for(String s : starr){
						tlist.add(s);
					}
					if(!tlist.contains(username))
						edit.putString(rname, stulist+username+",");			
				}else{
					edit.putString(rname, username+",");
				}
				edit.commit();
			}
			// Opening a private chat ends the group state; onPrivateChatReceived stores and shows
			// messages only while that flag is false.
			if (ChatActivity.isingroup == true) {
				ChatActivity.isingroup = false;
			}
			if (username != null)
				tv_chat_room_title.setText(username);
			dbobj = openOrCreateDatabase("chatroomdb",
					SQLiteDatabase.CREATE_IF_NECESSARY, null);
			// Column order matters: loadpreviousprivatechat reads sender, receiver, msg and side
			// by indexes 1 to 4.
			String sqltbl = "CREATE TABLE IF NOT EXISTS tblchatmsg (_id INTEGER PRIMARY KEY AUTOINCREMENT,sender text,receiver text,msg text,side text,group_name text)";
			dbobj.execSQL(sqltbl);
			// The SDK gets the app keys before getInstance, which returns the shared client that
			// this activity's listeners attach to.
			WarpClient.initialize(Constants.apiKey, Constants.secretKey);
			WarpClient.setRecoveryAllowance(120);
			try {
				theClient = WarpClient.getInstance();
			} catch (Exception ex) {
				Toast.makeText(this, "Exception in Initilization",
						Toast.LENGTH_LONG).show();
			}
		}
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closing drops the chat and notification listeners before finishing; the
				// connection listener stays until onDestroy. The interstitial, if loaded, is shown
				// after finish is called.
				isinprivatechat = false;
				theClient.removeChatRequestListener(PrivateChatActivity.this);
				theClient.removeNotificationListener(PrivateChatActivity.this);
				if (isEmojiAttached()) {
					dissmissEmojiPopup();
				}
				finish();
				if (iad.isLoaded()){
					iad.show(); 
				}
				
			}
		});
		iv_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendmsg = inputEditText.getText().toString();
				// An empty message is refused with a toast; the bubble is added later in
				// onSendPrivateChatDone, which takes the texts from sendmsglist in the order they
				// were sent.
				if (sendmsg.equalsIgnoreCase("")) {
					Utils.showToast(
							PrivateChatActivity.this,
							"Please Enter Message to send !");
				} else {
					// The text is queued before the network call, so the confirmation callback
					// finds it at the head of the queue.
					sendmsglist.add(sendmsg);
					theClient.sendPrivateChat(username, sendmsg);
					inputEditText.setText("");
					issend = true;
				}
			}
		});
		loadpreviousprivatechat();
	}
	
	private void makeEmoji(Emoji.EmojiCallback callback) {
		try {
			// The screen density from Utils feeds DpCalculator, so emoji sizes scale with the
			// display.
			emoji = new Emoji(this, new DpCalculator(Utils.getDensity(getResources())));
			emoji.makeEmoji(callback);
		} catch (Exception ex) {
			// A failure is logged and, if the client is already set, the connection is dropped.
			Log.e("errr",ex.getMessage()+"-");
			if (theClient != null)
				theClient.disconnect();
		}
	}
	
	/**
	 * Dismiss Emoji Keyboard
	 * @return boolean
	 */
	public boolean dissmissEmojiPopup(){
		// Returns whether a popup was open; when one was, it also hides the soft keyboard.
		if (emojiPopup == null) {
			return false;
		} else {
			emojiPopup.dismiss();
			emojiPopup = null;
			Utils.hideKeyboard(inputEditText);
			return true;
		}
	}

	/**
	 * Follows visibility of emoji popup
	 * @return boolean
	 */
	public boolean isEmojiAttached(){
		return emojiPopup != null;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// The emoji popup is closed whenever the activity leaves the foreground.
		dissmissEmojiPopup();
	}
	@Override
	public void onBackPressed() {
		// With the emoji keyboard open, back dismisses it in place of the default action, but
		// finish still runs, so the screen closes either way.
		isinprivatechat = false;
		theClient.removeChatRequestListener(PrivateChatActivity.this);
		theClient.removeNotificationListener(PrivateChatActivity.this);
		if (isEmojiAttached()) {
			dissmissEmojiPopup();
		} else {
			super.onBackPressed();
		}
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// From here until onStart runs, a message from the open peer also raises a notification.
		isstop = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		isstop = false;
		// The listeners are added on every start, after removing those of an earlier start; the
		// close button and back remove the chat and notification listeners before finishing, and
		// onDestroy removes all three.
		theClient.removeConnectionRequestListener(this);
		theClient.removeNotificationListener(this);
		theClient.removeChatRequestListener(this);
		theClient.addConnectionRequestListener(this);
		theClient.addNotificationListener(this);
		theClient.addChatRequestListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		theClient.removeConnectionRequestListener(this);
		theClient.removeNotificationListener(this);
		theClient.removeChatRequestListener(this);
	}

	// / Called back of theClient.sendChat()
	@Override
	public void onSendChatDone(byte result) {
		// The room chat result is only logged; this class sends only private chats.
		Log.e("in", "onSendChatDone");
		Log.e("res", result + "-");
	}

	// / / Called back of theClient.sendPrivateChat
	@Override
	public void onSendPrivateChatDone(final byte result) {
		// Runs on the UI thread because it changes the adapter and the list view.
		PrivateChatActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.e("in", "onSendPrivateChatDone");
				Log.e("res", result + "-");
				// Takes the oldest unconfirmed text; poll returns null on an empty queue, and that
				// null then becomes the bubble text.
				sendmsg = sendmsglist.poll();
				SharedPreferences pref = getSharedPreferences("usernamepref",
						Context.MODE_PRIVATE);
				String str = pref.getString("username", null);
				// Result 0 counts as delivered: the row is stored and rname is saved under
				// groupname. Any other result still shows the bubble but stores nothing, so that
				// text does not come back when the history is replayed.
				if (result != 0) {
					side = true;
					chatArrayAdapter.add(new ChatMessage(side, sendmsg,
							str));
					// setAdapter is called after each add and binds the list to the same adapter
					// again.
					lst_msgview.setAdapter(chatArrayAdapter);
				} else {
					side = true;
					SharedPreferences pref1 = getSharedPreferences("groupname",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = pref1.edit();
					edit.putString("grpname", rname);
					edit.commit();
					Log.e("str", str);
					Log.e("username", username);
					ContentValues insertobj = new ContentValues();
					insertobj.put("sender", str);
					insertobj.put("receiver", username);
					insertobj.put("msg", sendmsg);
					insertobj.put("side", "true");
					// Rows are tagged with the room name, which is what loadpreviousprivatechat
					// filters on.
					insertobj.put("group_name", rname);
					dbobj.insert("tblchatmsg", null, insertobj);
					chatArrayAdapter.add(new ChatMessage(side, sendmsg,
							str));
					lst_msgview.setAdapter(chatArrayAdapter);
				}
			}
		});
	}

	//Calling back of theClient.connectWithUserName()
	@Override
	public void onConnectDone(ConnectEvent event) {
		Log.e("response code", event.getResult() + "-");
		// Any progress dialog from an earlier recovery attempt is closed first, whatever the
		// result.
		if (progressDialog != null) {
			runOnUiThread(new Runnable() {
				public void run() {
					progressDialog.dismiss();
				}
			});
		}
		// Result 0 needs no action; 8 shows a recovered toast; 9 waits 5000 ms and then calls
		// RecoverConnection; any other code closes the screen.
		if (event.getResult() != 0) {
			if (event.getResult() == 8) {
				showToastOnUIThread("Connection recovered");
			} else if (event.getResult() == 9) {
				runOnUiThread(new Runnable() {
					public void run() {
						if (!isFinishing()) {
							progressDialog = ProgressDialog
									.show(PrivateChatActivity.this, "",
											"Recoverable connection error. Recovering session after 5 seconds");
						}
					}
				});
				// onDestroy drops this runnable if it has not run yet.
				handler.postDelayed(new Runnable() {
					public void run() {
						if (progressDialog != null)
							progressDialog.dismiss();
						progressDialog = ProgressDialog.show(
								PrivateChatActivity.this, "", "Recovering . . .");
						// The "Recovering" dialog stays up until onConnectDone runs again and
						// dismisses it.
						theClient.RecoverConnection();
					}
				}, 5000);
			} else {
				finish();
			}
		}
	}
	//Calling back of theClient.disconnect()
	@Override
	public void onDisconnectDone(ConnectEvent arg0) {

	}

	@Override
	public void onInitUDPDone(byte arg0) {

	}

	// / Called back of theClient.sendChat
	@Override
	public void onChatReceived(final ChatEvent event) {
		PrivateChatActivity.this.runOnUiThread(new Runnable() {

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

	// Called back of theClient.sendPrivateChat
	@Override
	public void onPrivateChatReceived(final String sender, final String text) {
		PrivateChatActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The name check ignores case. Messages from the peer this screen shows are stored
				// and displayed; messages from others are stored and may be announced.
				if (sender.equalsIgnoreCase(username)) {
					if (sender != null && text != null
							&& ChatActivity.isingroup == false) {
						isinprivatechat = true;
						side = false;
						SharedPreferences pref = getSharedPreferences(
								"usernamepref", Context.MODE_PRIVATE);
						final String str = pref.getString("username", null);
						ContentValues insertobj = new ContentValues();
						insertobj.put("sender", sender);
						insertobj.put("receiver", str);
						insertobj.put("msg", text);
						insertobj.put("side", "false");
						// Incoming rows carry side "false" and the current room name, the values
						// the history query and replay expect.
						insertobj.put("group_name", rname);
						dbobj.insert("tblchatmsg", null, insertobj);
						Log.e("sender", sender + "-");
						Log.e("sender", sender + "-");

						// The screen is stopped, so the message is also announced; tapping the
						// notification opens this screen for the sender with stopnow=yes.
						if (isstop == true) {
							Intent mIntent = new Intent(PrivateChatActivity.this, PrivateChatActivity.class);
							mIntent.putExtra("rname", rname);
							mIntent.putExtra("uname", sender);
							mIntent.putExtra("stopnow", "yes");
							// The current time, cast to int, is the request code, so each
							// notification gets its own PendingIntent carrying its own extras.
							PendingIntent pIntent = PendingIntent.getActivity(
									PrivateChatActivity.this, (int) System.currentTimeMillis(), mIntent, 0);
							Uri soundUri = RingtoneManager
									.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
							Notification n = new Notification.Builder(
									PrivateChatActivity.this)
									.setContentTitle("New Message from " + sender)
									.setSmallIcon(R.drawable.appicon)
									.setLargeIcon(
											BitmapFactory.decodeResource(
													PrivateChatActivity.this
															.getResources(),
													R.drawable.appicon))
									.setContentText(text).setSound(soundUri)
									.setSmallIcon(R.drawable.appicon)
									.setContentIntent(pIntent)
									.setAutoCancel(true).build();

							NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
							// The handle is closed and reopened, and tblnotification is created if
							// absent before it is read.
							dbobj.close();
							dbobj = openOrCreateDatabase("chatroomdb",
									SQLiteDatabase.CREATE_IF_NECESSARY, null);
							String sqltbl = "CREATE TABLE IF NOT EXISTS tblnotification (_id INTEGER PRIMARY KEY AUTOINCREMENT,username text,nid text)";
							dbobj.execSQL(sqltbl);
							ArrayList<String> ulist = new ArrayList<String>();
							ArrayList<String> nidlist = new ArrayList<String>();
							Cursor c1 = dbobj.query("tblnotification", null,
									null, null, null, null, null);
							// Every stored sender and id pair is read; columns 1 and 2 are
							// username and nid.
							if (c1 != null && c1.moveToFirst()) {
								do {
									ulist.add(c1.getString(1));
									nidlist.add(c1.getString(2));
								} while (c1.moveToNext());
							}
							c1.close();
							// 1000 marks no match, and the loop leaves ind at the last row for
							// this sender. Example: rows (ann, 1234) and (bob, 5678) with sender
							// bob give ind 1, so the notification reuses id 5678 and replaces
							// bob's earlier one.
							int ind = 1000;
							for (int i = 0; i < ulist.size(); i++) {
								if (sender.equals(ulist.get(i)))
									ind = i;
							}

							// Whenever the list contains the sender, ind has been moved off 1000,
							// and the stored nid is parsed back to an int for notify.
							if (ulist.contains(sender)) {
								if (ind != 1000 && nidlist.get(ind) != null)
									notificationManager.notify(
											Integer.valueOf(nidlist.get(ind)),
											n);
							} else {
								Random random = new Random();
								// A new sender gets a random id from 1000 to 9998 (nextInt(8999)
								// gives 0 to 8998). The id is stored so later messages from the
								// same sender reuse it.
								int m = random.nextInt(8999) + 1000;
								ContentValues con = new ContentValues();
								con.put("username", sender);
								con.put("nid", String.valueOf(m));
								dbobj.insert("tblnotification", null, con);
								notificationManager.notify(m, n);
							}
						}
						// The bubble is added whether or not a notification was posted.
						if (text != null) {
							chatArrayAdapter
							.add(new ChatMessage(side, text, sender));
							lst_msgview.setAdapter(chatArrayAdapter);
						}
					}
				} else {
					// Messages from other users are stored under this room too, but they are not
					// added to this list.
					if (ChatActivity.isingroup == false) {
						SharedPreferences pref = getSharedPreferences(
								"usernamepref", Context.MODE_PRIVATE);
						final String str = pref.getString("username", null);
						ContentValues insertobj = new ContentValues();
						insertobj.put("sender", sender);
						insertobj.put("receiver", str);
						insertobj.put("msg", text);
						insertobj.put("side", "false");
						insertobj.put("group_name", rname);
						dbobj.insert("tblchatmsg", null, insertobj);
						// When this screen was not opened from a notification, the message is
						// announced with an intent that carries isnoti=yes; the per-sender id
						// lookup works as in the branch above.
						if (isnoti == null) {
							Intent mIntent = new Intent(
									PrivateChatActivity.this,
									PrivateChatActivity.class);
							mIntent.putExtra("rname", rname);
							mIntent.putExtra("uname", sender);
							mIntent.putExtra("isnoti", "yes");
							PendingIntent pIntent = PendingIntent.getActivity(
									PrivateChatActivity.this, (int) System.currentTimeMillis(), mIntent, 0);
							Uri soundUri = RingtoneManager
									.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
							Notification n = new Notification.Builder(
									PrivateChatActivity.this)
									.setContentTitle("New Message from " + sender)
									.setSmallIcon(R.drawable.appicon)
									.setLargeIcon(
											BitmapFactory.decodeResource(
													PrivateChatActivity.this
															.getResources(),
													R.drawable.appicon))
									.setContentText(text).setSound(soundUri)
									.setSmallIcon(R.drawable.appicon)
									.setContentIntent(pIntent)
									.setAutoCancel(true).build();

							NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
							dbobj.close();
							dbobj = openOrCreateDatabase("chatroomdb",
									SQLiteDatabase.CREATE_IF_NECESSARY, null);
							String sqltbl = "CREATE TABLE IF NOT EXISTS tblnotification (_id INTEGER PRIMARY KEY AUTOINCREMENT,username text,nid text)";
							dbobj.execSQL(sqltbl);
							ArrayList<String> ulist = new ArrayList<String>();
							ArrayList<String> nidlist = new ArrayList<String>();
							Cursor c1 = dbobj.query("tblnotification", null,
									null, null, null, null, null);
							if (c1 != null && c1.moveToFirst()) {
								do {
									ulist.add(c1.getString(1));
									nidlist.add(c1.getString(2));
								} while (c1.moveToNext());
							}
							c1.close();
							int ind = 1000;
							for (int i = 0; i < ulist.size(); i++) {
								if (sender.equals(ulist.get(i)))
									ind = i;
							}

							if (ulist.contains(sender)) {
								if (ind != 1000 && nidlist.get(ind) != null)
									notificationManager.notify(
											Integer.valueOf(nidlist.get(ind)),
											n);
							} else {
								Random random = new Random();
								int m = random.nextInt(8999) + 1000;
								ContentValues con = new ContentValues();
								con.put("username", sender);
								con.put("nid", String.valueOf(m));
								dbobj.insert("tblnotification", null, con);
								notificationManager.notify(m, n);
							}
						}

						// Announces again with the same kind of intent. Because the id is reused
						// per sender, the second post replaces the first when both blocks run.
						if (!sender.equalsIgnoreCase(username)) {
							Intent mIntent = new Intent(
									PrivateChatActivity.this,
									PrivateChatActivity.class);
							mIntent.putExtra("rname", rname);
							mIntent.putExtra("uname", sender);
							mIntent.putExtra("isnoti", "yes");
							PendingIntent pIntent = PendingIntent.getActivity(
									PrivateChatActivity.this, (int) System.currentTimeMillis(), mIntent, 0);
							Uri soundUri = RingtoneManager
									.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
							Notification n = new Notification.Builder(
									PrivateChatActivity.this)
									.setContentTitle("New Message from " + sender)
									.setSmallIcon(R.drawable.appicon)
									.setLargeIcon(
											BitmapFactory.decodeResource(
													PrivateChatActivity.this
															.getResources(),
													R.drawable.appicon))
									.setContentText(text).setSound(soundUri)
									.setSmallIcon(R.drawable.appicon)
									.setContentIntent(pIntent)
									.setAutoCancel(true).build();

							NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
							dbobj.close();
							dbobj = openOrCreateDatabase("chatroomdb",
									SQLiteDatabase.CREATE_IF_NECESSARY, null);
							String sqltbl = "CREATE TABLE IF NOT EXISTS tblnotification (_id INTEGER PRIMARY KEY AUTOINCREMENT,username text,nid text)";
							dbobj.execSQL(sqltbl);
							ArrayList<String> ulist = new ArrayList<String>();
							ArrayList<String> nidlist = new ArrayList<String>();
							Cursor c1 = dbobj.query("tblnotification", null,
									null, null, null, null, null);
							if (c1 != null && c1.moveToFirst()) {
								do {
									ulist.add(c1.getString(1));
									nidlist.add(c1.getString(2));
								} while (c1.moveToNext());
							}
							c1.close();
							int ind = 1000;
							for (int i = 0; i < ulist.size(); i++) {
								if (sender.equals(ulist.get(i)))
									ind = i;
							}

							if (ulist.contains(sender)) {
								if (ind != 1000 && nidlist.get(ind) != null)
									notificationManager.notify(
											Integer.valueOf(nidlist.get(ind)),
											n);
							} else {
								Random random = new Random();
								int m = random.nextInt(8999) + 1000;
								ContentValues con = new ContentValues();
								con.put("username", sender);
								con.put("nid", String.valueOf(m));
								dbobj.insert("tblnotification", null, con);
								notificationManager.notify(m, n);
							}
						} else {
							if (isnoti == null) {	
							} else {
								if (!isnoti.equals("yes")) {
									Intent mIntent = new Intent(PrivateChatActivity.this, PrivateChatActivity.class);
									mIntent.putExtra("rname", rname);
									mIntent.putExtra("uname", sender);
									mIntent.putExtra("isnoti", "yes");
									PendingIntent pIntent = PendingIntent
											.getActivity(
													PrivateChatActivity.this, (int) System.currentTimeMillis(),
													mIntent, 0);
									Uri soundUri = RingtoneManager
											.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
									Notification n = new Notification.Builder(
											PrivateChatActivity.this)
											.setContentTitle(
													"New Message from "
															+ sender)
															.setSmallIcon(
																	R.drawable.appicon)
																	.setLargeIcon(
																			BitmapFactory
																			.decodeResource(
																					PrivateChatActivity.this
																					.getResources(),
																					R.drawable.appicon))
																					.setContentText(text)
																					.setSound(soundUri)
																					.setSmallIcon(
																							R.drawable.appicon)
																							.setContentIntent(
																									pIntent)
																									.setAutoCancel(true)
																									.build();

									NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
									dbobj.close();
									dbobj = openOrCreateDatabase("chatroomdb",
											SQLiteDatabase.CREATE_IF_NECESSARY,
											null);
									String sqltbl = "CREATE TABLE IF NOT EXISTS tblnotification (_id INTEGER PRIMARY KEY AUTOINCREMENT,username text,nid text)";
									dbobj.execSQL(sqltbl);
									ArrayList<String> ulist = new ArrayList<String>();
									ArrayList<String> nidlist = new ArrayList<String>();
									Cursor c1 = dbobj.query("tblnotification",
											null, null, null, null, null, null);
									if (c1 != null && c1.moveToFirst()) {
										do {
											ulist.add(c1.getString(1));
											nidlist.add(c1.getString(2));
										} while (c1.moveToNext());
									}
									c1.close();
									int ind = 1000;
									for (int i = 0; i < ulist.size(); i++) {
										if (sender.equals(ulist.get(i)))
											ind = i;
									}

									if (ulist.contains(sender)) {
										if (ind != 1000 && nidlist.get(ind) != null)
											notificationManager
											.notify(Integer.valueOf(nidlist
													.get(ind)), n);
									} else {
										Random random = new Random();
										int m = random.nextInt(8999) + 1000;
										ContentValues con = new ContentValues();
										con.put("username", sender);
										con.put("nid", String.valueOf(m));
										dbobj.insert("tblnotification", null,
												con);
										notificationManager.notify(m, n);
									}
								}
							}
						}
						// The sender and its latest text are recorded in ChatActivity's maps when
						// they exist. The maps are keyed by sender, so only the newest text per
						// sender is kept.
						if (ChatActivity.userchatmap != null) {
							ChatActivity.userchatmap.put(sender, "chat");
							ChatActivity.userchatmsgmap.put(sender, text);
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

	// / Called back of theClient.sendUpdatePeers
	@Override
	public void onUpdatePeersReceived(UpdateEvent event) {

	}

	@Override
	public void onUserChangeRoomProperty(RoomData arg0, String arg1,
			HashMap<String, Object> arg2,
			HashMap<String, String> prevLockedProperties) {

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
	 * Lets listener callbacks show a toast by posting it to the UI thread.
	 */
	private void showToastOnUIThread(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(PrivateChatActivity.this, message,
						Toast.LENGTH_LONG).show();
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

	// / Called back of theClient.getOnlineUsers
	@Override
	public void onGetOnlineUsersDone(AllUsersEvent allUsersEvent) {
		Log.e("in", "onGetOnlineUsersDone");
		// The count arrives as a string; it is parsed, and that many names are logged from the
		// returned array.
		int total = Integer.parseInt(allUsersEvent.getUsersCount());
		Log.e("total", total + "-");
		if (total > 0) {
			String[] userarr = allUsersEvent.getUserNames();
			
			for (int i = 0; i < total; i++) {
				Log.e("user",userarr[i]);
			}
		}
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

	void loadpreviousprivatechat() {
		
		// Local list of texts already added; it shadows the field of the same name and skips any
		// repeated text, so two identical messages are shown once.
		ArrayList<String> msglist=new ArrayList<String>();
		SharedPreferences pref = getSharedPreferences("usernamepref",
				Context.MODE_PRIVATE);
		final String str = pref.getString("username", null);
		Log.e("sender",str);
		Log.e("receiver",username);
		// A null room name becomes "abc", which also changes the field used to tag rows stored
		// later.
		if(rname==null)
			rname="abc";
		// Matches both directions between the own name and the peer within this room. Example: own
		// name ann, peer bob and room r1 match the ann to bob and bob to ann rows tagged r1.
		Cursor c = dbobj.query("tblchatmsg", null,
				"((sender = ? AND receiver = ?) OR (sender = ? AND receiver = ?)) AND group_name = ?",
				new String[] { str, username, username, str,rname }, null, null,
				null);
		if (c != null && c.moveToFirst()) {
			do {
				String sender = c.getString(1);
				String receiver = c.getString(2);
				String msg = c.getString(3);
					// Column 4 is side; only the text "false", in any case, puts the bubble on the
					// peer's side.
					if(c.getString(4).equalsIgnoreCase("false"))
					side = false;
					else
					side=true;
					if(!msglist.contains(msg)){
					msglist.add(msg);
					if (msg != null) {
						chatArrayAdapter.add(new ChatMessage(side, msg,
								sender));
						lst_msgview.setAdapter(chatArrayAdapter);
					}
				}
			} while (c.moveToNext());
		}
		c.close();
		// A text passed in the intent as noti and message is shown once after the history as the
		// peer's, then cleared so it is not shown again.
		if (noti != null) {
			side = false;
			chatArrayAdapter.add(new ChatMessage(side, message,
					username));
			lst_msgview.setAdapter(chatArrayAdapter);
			noti = null;
			message = null;
		}
	}
}
