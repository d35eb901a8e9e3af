/*
 * Connects the QR code dialog's buttons to the shared adapter's loading methods, keeping the
 * loaded and lastRefreshTime state on the adapter.
 */
package app.dispatch;

import app.dialog.QrCodeDialog;

/**
 * The QR code dialog's buttons: fetch loads the current code (once at a time), retry asks the
 * server for a new one and starts the refresh interval.
 */
class QrCodeRequestHandler implements QrCodeDialog.QrCodeCallback
	{
		final WarehouseListAdapter owner;

		QrCodeRequestHandler(WarehouseListAdapter adapter)
		{
			owner = adapter;
		}

		@Override
		public void onFetchClick()
		{
			// Nothing here resets loaded, so repeated fetch clicks start no second load until the
			// adapter clears it.
			if (!owner.loaded)
			{
				owner.loaded = true;
				owner.loadQrCode();
			}
		}

		@Override
		public void onRetryClick()
		{
			// Stamped before the reload, so the refresh interval is measured from the click.
			owner.lastRefreshTime = System.currentTimeMillis();
			owner.reloadQrCode();
		}
	}
