/*
 * Opens the fragment's image viewer dialog at the tapped picture's position, building the dialog
 * on the first tap and reusing it after that.
 */
package com.gardevik.tms.fragment;

import android.view.View;
import android.widget.AdapterView;

import app.dialog.ImageViewerDialog;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final OrderDetialFragment fragment;

    OrderItemClickListener(OrderDetialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The viewer is built only once. On later taps it reloads its URL list from picPaths,
        // which a newer detail reply may have replaced, and moves to the tapped position.
        if (fragment.imageViewer == null) {
            ImageViewerDialog.Builder builder = new ImageViewerDialog.Builder(fragment.getActivity());
            builder.setImageUrls(fragment.picPaths);
            builder.setCurrentIndex(position);
            fragment.imageViewer = builder.build();
        } else {
            fragment.imageViewer.setImageUrls(fragment.picPaths);
            fragment.imageViewer.setCurrentIndex(position);
        }
        fragment.imageViewer.show();
    }
}
