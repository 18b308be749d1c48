/*
 * Receives push broadcasts and acts on the integer under the "action" extra. For 10001 it lets
 * PushAcceptMsg decide whether messages are accepted. If so, it decodes the payload bytes to a
 * string, parses it into a PushModel and posts a custom-layout notification that opens an activity
 * with the message id and content as extras. For 10002 it stores the client id both in the
 * application object and in shared preferences. sendNotification runs the same parsing inside a
 * BaseAction and shows the notification from the task listener's onPostExecute.
 */
package net.dravator.temp.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import net.dravator.temp.action.BaseAction;

import net.dravator.dangzeng.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.PushModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.file.SharedPreferencesDao;

/**
 * 接收个推推送的透传消息与 clientid
 */
public class GexinSdkMsgReceiver extends BroadcastReceiver {

    /**
     * 发送通知
     */
    private void sendNotification(final Context context,final String data) {

        // The parsed model is passed to update inside doInbackground and read back with getData in
        // onPostExecute; a parse that yields null posts nothing.
        BaseAction parseAction = new BaseAction(context) {

            @Override
            protected void doInbackground() {
                update(GsonTools.getObject(data, PushModel.class));
            }
        };
        parseAction.setTaskListener(new BaseAction.TaskListener() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {
                Object obj = parseAction.getData();
                if (obj != null) {
                    PushModel model = (PushModel) obj;
                    if (model != null) {
                        notification(model, context);
                    }
                }
            }
        });
        parseAction.execute(true);
    }


    /**
     * 通知栏发布
     */

    public static NotificationManager myNotificationManager = null;
    /**
     * Holds the last notification built; each call to notification replaces it.
     */
    public static Notification myNotification;
    /**
     * Static, so the counter is shared by every receiver instance; it serves as both notification
     * id and request code, starting at 1000.
     */
    static int messagenotificationid = 1000;

    public void notification(PushModel model, Context context) {
        Intent intent = new Intent();
        // The target activity's class name is read from a static field by reflection; a null or
        // empty result falls back to LoadActivity.
        String target = (String) Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "PUSHTARGET");
        if(TextUtils.isEmpty(target)){
            target="net.dravator.temp.activity.LoadActivity";
        }
        intent.setComponent(new ComponentName(
                context.getPackageName(), target));
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the activity is started from a notification rather than from
        // an activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("push", true);
        intent.putExtra("id", model.getId());
        intent.putExtra("content", model.getContent());
        Log.v("DEG", "requestCode:" + messagenotificationid);
        RemoteViews rv = new RemoteViews(context.getPackageName(),
                R.layout.custom_notification);
        rv.setTextViewText(R.id.tvcontentnoti, model.getContent());
        rv.setTextViewText(R.id.appNameTV, context.getResources().getString(R.string.app_name));

        // Because the request code changes per notification (1000, 1001, ...), each PendingIntent
        // stays distinct and keeps its own id and content extras. FLAG_UPDATE_CURRENT only
        // overwrites extras when a request code repeats.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                 messagenotificationid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        myNotification = new Notification();
        myNotification.icon = R.drawable.ic_launcher;// 指定通知栏显示图标
        myNotification.flags = Notification.FLAG_AUTO_CANCEL;
        myNotification.defaults = Notification.DEFAULT_SOUND;
        myNotification.contentIntent = pendingIntent;
        myNotification.contentView = rv;
        // 发动通知
        myNotificationManager.notify(messagenotificationid, myNotification);
        // Advancing the id keeps earlier notifications in the tray instead of replacing them.
        messagenotificationid++;
    }


	/**
	 * Created lazily on the first 10001 broadcast and then reused by this receiver instance.
	 */
	PushAcceptMsg pushAcceptMsg ;
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        switch (bundle.getInt("action")) {
            // 透传消息
            case 10001:
            	if(pushAcceptMsg == null){
            		pushAcceptMsg = new PushAcceptMsg();
            	}
            	if(myNotificationManager == null){
            		myNotificationManager = NotificationManagerUnits.getInstance(context);
            	}
            	if(pushAcceptMsg.isAcceptMsg(context)){
            		byte[] payload = bundle.getByteArray("payload");
            		if (payload != null) {
            			// Decodes with the platform default charset.
            			String data = new String(payload);

            			if(!TextUtils.isEmpty(data)){
            				Log.v("PUSH", data);
            				PushModel model  = GsonTools.getObject(data, PushModel.class);

            				if(model!=null)  notification(model, context);
            				// Returns as soon as the data is non-empty, whether or not parsing
            				// produced a model.
            				return; 
            			}  

            		}
            	}
                break;
            // 获取 clientid
            case 10002:
                String cid = bundle.getString("clientid");
                Log.e("DEG", cid);
                // Keeps the id in memory for this process, while saveClientId persists it across
                // restarts.
                UIApplication.getUIApplication().setClientGeTuiId(cid);
                SharedPreferencesDao.saveClientId(context, cid);
                break;
            default:
                break;
        }
    }

}
