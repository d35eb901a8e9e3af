/*
 * Set on the image viewer's container view. Any tap on that view dismisses the ImageViewerDialog.
 */
package app.dialog;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
            final ImageViewerDialog dialog;

            DismissOnClickListener(ImageViewerDialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }
