/*
 * Acts on driver-status codes that arrive as message.what. Code 1 toasts a scan prompt when
 * currentMap's mixType is "500". Codes 2 and 3 each schedule work 500 ms later. That work
 * re-checks mixType ("100" or "200") at run time, then plays a sound, updates or replaces
 * messageDialog, and cancels pollTimer. Any other code is ignored.
 */
package app.dispatch;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import app.dialog.ScanStatusDialog;
import app.tms.util.SoundPlayer;
import app.ui.toast.ToastUtil;

import com.gardevik.tms.R;

class ScanMessageHandler extends Handler
	{
		final WarehouseListAdapter owner;

		ScanMessageHandler(WarehouseListAdapter adapter)
		{
			
			owner = adapter;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void handleMessage(final Message message)
		{
			// message.what is the driver status returned by the server
			switch (message.what)
			{
				case 1 :
					if (owner.currentMap.getMixType() != null && owner.currentMap.getMixType().equals("500"))
					{
						ToastUtil.showShortToast("请扫码入场");
					}

					break;
				case 2 :
					// Acted on half a second later, without holding up the main thread meanwhile.
					postDelayed(() ->
					{
						if (owner.currentMap.getMixType() != null
								&& owner.currentMap.getMixType().equals("100"))
						{

							// The status text changes only while the dialog is showing, but
							// pollTimer is cancelled whenever mixType is "100".
							if (owner.messageDialog.isShowing())
							{
								SoundPlayer soundPlayer = new SoundPlayer(owner.context);
								soundPlayer.play(R.raw.be);
								owner.statusView = (TextView) owner.messageDialog.findViewById(R.id.tv_toast);
								owner.statusView.setText("扫码成功,请入场!");
							}
							owner.pollTimer.cancel();
						}

					}, 500);

					break;
				case 3 :
					// The status dialog is built at once, from statusCode as it stands when the
					// message is handled. It is shown only later, and only if mixType is "200";
					// otherwise it is built but never shown.
					ScanStatusDialog.Builder builder = new ScanStatusDialog.Builder(owner.context);
					builder.setStatusText(WarehouseListAdapter.statusCode);
					owner.statusDialog = builder.build();
					postDelayed(() ->
					{
						if (owner.currentMap.getMixType() != null
								&& owner.currentMap.getMixType().equals("200"))
						{

							// Dismissing messageDialog first leaves statusDialog as the only
							// dialog on screen.
							if (owner.messageDialog.isShowing())
							{
								owner.messageDialog.dismiss();
							}

							SoundPlayer soundPlayer = new SoundPlayer(owner.context);
							soundPlayer.play(R.raw.be);

							owner.statusDialog.show();
							owner.pollTimer.cancel();
						}

					}, 500);

					break;
			
			}
		}
	}
