/*
 * Builds a single ImageView that, when tapped, asks the system for any image via
 * ACTION_GET_CONTENT. onActivityResult copies the chosen content into avatar.jpg in the cache
 * directory. It then shows the picture decoded from that file and keeps the file for
 * getAvatarFile. Only a successful copy changes the picture and the stored file, and only then is
 * a Callback host told.
 */
package com.dradatro.android.common.facebooksharing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the avatar; a tap picks a new picture, which is copied to a file in the cache. The host
 * activity implements Callback and is told when there is a picture to save.
 */
public class ChangeAvatarFragment extends Fragment {

    public interface Callback {
        void onSaveStateChanged(boolean saveEnabled);
    }

    private static final int REQUEST_PICK_IMAGE = 1;

    private ImageView avatarView;
    private File avatarFile;

    public static ChangeAvatarFragment newInstance() {
        return new ChangeAvatarFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        avatarView = new ImageView(getActivity());
        avatarView.setImageResource(android.R.drawable.ic_menu_camera);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        });
        return avatarView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes, cancelled picks and results without a content URI.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Each pick overwrites the same file name, so only the latest picture is kept.
        File file = new File(getActivity().getCacheDir(), "avatar.jpg");
        try {
            copy(getActivity().getContentResolver().openInputStream(data.getData()), file);
        } catch (IOException e) {
            // A failed open or copy leaves the shown avatar and avatarFile unchanged and tells the
            // host nothing.
            return;
        }
        avatarFile = file;
        avatarView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        // A host that does not implement Callback is simply not notified.
        if (getActivity() instanceof Callback) {
            ((Callback) getActivity()).onSaveStateChanged(true);
        }
    }

    private static void copy(InputStream in, File file) throws IOException {
        if (in == null) {
            // Sends a null stream from the content resolver down the same failure path as a read
            // error.
            throw new IOException("No picture");
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    public File getAvatarFile() {
        return avatarFile;
    }
}
