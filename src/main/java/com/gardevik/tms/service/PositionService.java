/*
 * Foreground service that, each time it is started, arms a one-shot alarm four minutes ahead and
 * uploads stored positions to a UDP server. AlarmReceiver restarts the service when that alarm
 * fires, so the uploads keep repeating. Two UploadThread instances drain separate tables of
 * PositionDatabase through PositionStore callbacks, and the GPS thread joins the Baidu thread, so
 * the two kinds are sent one after the other. Each thread sends up to 50 positions per datagram
 * and waits for a reply. It deletes the batch on SUCCESS and tries each batch at most three times.
 */
package com.gardevik.tms.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import app.base.common.util.DeviceUtil;
import app.tms.util.UserUtil;

import com.gardevik.dataplatform.protocal.BdPositionBody;
import com.gardevik.dataplatform.protocal.CheckCodeUnsatisfiedException;
import com.gardevik.dataplatform.protocal.Command;
import com.gardevik.dataplatform.protocal.Message;
import com.gardevik.dataplatform.protocal.Position;
import com.gardevik.dataplatform.protocal.PositionBody;
import com.gardevik.dataplatform.protocal.ProtocalException;
import com.gardevik.tms.R;
import com.gardevik.tms.app.MyApplication;
import com.gardevik.tms.bean.LoginUser;
import com.gardevik.tms.bean.User;
import com.gardevik.tms.db.PositionDatabase;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PositionService extends Service {

    /**
     * Shared by both upload threads and incremented once per send attempt; as a short it wraps
     * from 32767 to -32768.
     */
    private short messageSequence = 0;
    AlarmManager alarmManager;
    PositionDatabase database;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 4 * 60 * 1000 = 240000 ms, which is four minutes.
        scheduleAlarm(4 * 60 * 1000);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle("物流宝")
                .setContentText("位置服务");
        // Every start calls startForeground with the same id 100, so the single notification is
        // replaced rather than added again.
        startForeground(100, mBuilder.build());
        Log.i("PositionService", "onStartCommand: 发送位置信息");
        uploadPositions();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Uses time since boot, so wall-clock changes do not shift the alarm. The PendingIntent has
     * request code 0 and the same intent every time, so AlarmManager replaces any alarm still
     * pending instead of stacking another.
     */
    private void scheduleAlarm(long mills) {
        // 获取AlarmManager系统服务
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        long triggerAtTime = SystemClock.elapsedRealtime() + mills;
        Intent i = new Intent(this, AlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
        // Uses exact, idle-allowed alarms on API 23 and later, exact alarms on API 19 to 22, and a
        // plain set on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //API23及以上
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
        }
    }

    /**
     * database is fetched once and kept, but new threads are created on every call, so overlapping
     * starts can run more than one pair at a time.
     */
    private void uploadPositions() {
        if (database == null) {
            database = PositionDatabase.getInstance(this);
        }

        Thread uploadBaiduPosition = new UploadThread<>("提交混合百度定位", null, new PositionStore() {
            @Override
            public List<Position> loadPositions() {
                return database.getBdPositions();
            }

            @Override
            public void deletePositions(List<Position> positions) {
                database.deleteBdPositions(positions);
            }
        }, BdPositionBody.class);
        // Passing the Baidu thread as predecessor makes the GPS thread wait for it. Both are
        // started below, and the join happens only if the Baidu thread is still alive at that
        // point.
        Thread uploadGpsPosition = new UploadThread<>("提交GPS原始位置", uploadBaiduPosition, new PositionStore() {
            @Override
            public List<Position> loadPositions() {
                return database.getLocationPositions();
            }

            @Override
            public void deletePositions(List<Position> positions) {
                database.deleteLocationPositions(positions);
            }
        }, PositionBody.class);
        uploadBaiduPosition.start();
        uploadGpsPosition.start();
    }

    /**
     * Lets one thread class read from and delete from either position table.
     */
    public abstract class PositionStore {
        public abstract List<Position> loadPositions();

        public abstract void deletePositions(List<Position> positions);
    }

    /**
     * bodyClass is used through reflection, so T needs a public constructor that takes a String[]
     * and a List.
     */
    public class UploadThread<T extends PositionBody> extends Thread {
        private Thread predecessor = null;
        private PositionStore callback = null;
        private String tag = "";
        private Class<T> bodyClass;

        public UploadThread(String tag, Thread predecessor, PositionStore callback, Class<T> bodyClass) {
            this.predecessor = predecessor;
            this.callback = callback;
            this.tag = tag;
            this.bodyClass = bodyClass;
        }

        @Override
        public void run() {
            // If the join is interrupted, the thread carries on and uploads anyway.
            if (predecessor != null && predecessor.isAlive()) {
                try {
                    Log.d("PositionService", tag + " 先执行前置任务");
                    predecessor.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
                User user = MyApplication.getCurrentUser();
                // The identifier falls back from the device phone number to the user's phone, then
                // to eleven ones. Long.valueOf turns "11111111111" into 11111111111L, while a
                // non-numeric value throws NumberFormatException and the outer catch ends the
                // thread without sending.
                String mac = DeviceUtil.INSTANCE.getPhoneNumber(getApplicationContext());
                if (TextUtils.isEmpty(mac)) {
                    if (user == null) {
                        mac = "11111111111";
                    } else {
                        mac = user.getPhone();
                    }
                }
                Long macNumber = Long.valueOf(mac);
                List<Position> positions;
                List<Position> pointsToSend = new ArrayList<>();
                int limit = 50;
                int toSend;
                LoginUser loginUser = UserUtil.getSavedLoginUser();
                positions = callback.loadPositions();
                // A null list ends the thread; an empty list just skips the loop below.
                if (positions == null) {
                    Log.d("PositionService", tag + " 没有需要发送的位置 执行完毕");
                    return;
                }
                Log.d("PositionService", tag + " 需要发送点数：" + positions.size());
                // Batches are taken from the front, up to limit each: 120 positions give batches
                // of 50, 50 and 20.
                while (positions.size() > 0) {
                    if (positions.size() > limit) {
                        toSend = limit;
                    } else {
                        toSend = positions.size();
                    }
                    pointsToSend.clear();

                    // Removing from index toSend-1 down to 0 keeps the lower indices valid, and it
                    // reverses the order: p0, p1, p2 become p2, p1, p0 in pointsToSend.
                    for (int i = toSend - 1; i >= 0; i--) {
                        pointsToSend.add(positions.remove(i));
                    }

                    int maxTry = 3;
                    while (maxTry > 0) {
                        DatagramSocket socket = null;
                        try {
                            Constructor<T> constructor = bodyClass.getConstructor(String[].class, List.class);
                            // Because + binds tighter than ?:, a logged-in user yields the phone
                            // followed by a yyMMddHHmmss timestamp, while a null user yields only
                            // eleven ones with no timestamp.
                            PositionBody positionBody = constructor.newInstance(new String[]{
                                    user == null ? "11111111111" : user.getPhone() + format.format(new Date()),
                                    loginUser.password == null ? "Empty" : loginUser.password,
                                    loginUser.carNumber == null ? "Empty" : loginUser.carNumber}, pointsToSend);

                            // A new sequence number is taken for each attempt, so a retry carries
                            // a different message id.
                            messageSequence += 1;
                            final Message.Builder builder = new Message.Builder().MAC(macNumber).messageId(messageSequence).body(positionBody);
                            Message message = builder.build();

                            socket = new DatagramSocket();
                            if (message != null) {
                                byte[] data = message.encode();
                                Log.d("PositionService", tag + "发送数据：");
                                Log.d("PositionService", tag + message.toString());
                                DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getByName("location.example"), 49977);
                                socket.send(packet);
                                // The timeout is set before receive, so an unanswered datagram
                                // raises SocketTimeoutException after 10 seconds; that is an
                                // IOException and counts as a failed try below.
                                socket.setSoTimeout(10000);
                                packet = new DatagramPacket(data, data.length);
                                socket.receive(packet);
                                String address = packet.getAddress().getHostAddress();
                                // The reply is read into the request's own byte array, and only
                                // packet.getLength bytes of it are decoded.
                                message = Message.decode(packet.getData(), packet.getLength());
                                Log.d("PositionService", tag + "收到" + address + "回复：");
                                Log.d("PositionService", tag + message.toString());

                                socket.close();
                                if (message.command() == Command.SUCCESS) {
                                    Log.d("PositionService", tag + "-------发送成功-------");
                                    // The batch's rows are deleted only on SUCCESS. Positions not
                                    // yet sent were removed from the in-memory list only, so they
                                    // stay in the database for the next run.
                                    callback.deletePositions(pointsToSend);
                                    break;
                                }
                                Log.i("PositionService", tag + "-------发送失败-------");
                                // A third failed reply ends the whole thread, leaving this batch
                                // and all later ones in the database.
                                if (maxTry == 1) return;
                                --maxTry;
                            }
                        } catch (IOException | CheckCodeUnsatisfiedException | ProtocalException e) {
                            // An exception uses up a try in the same way as a failed reply.
                            Log.d("PositionService", " ------------- Exp" + maxTry + ": " + e.toString());
                            if (maxTry == 1) return;
                            --maxTry;
                            e.printStackTrace();
                        } finally {
                            if (socket != null) {
                                socket.close();
                            }
                        }

                    }
                }
            } catch (Exception e) {
                Log.d("PositionService", " ------------- Exp" + tag + " 发送异常: " + e.toString());
                e.printStackTrace();
            }
            Log.d("PositionService", tag + "执行完毕");


            super.run();
        }
    }
}
