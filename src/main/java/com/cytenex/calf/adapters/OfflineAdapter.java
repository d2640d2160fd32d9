/*
 * Drives a cursor-backed list of downloaded files by turning each row into a CalfFilesVo and
 * showing its type icon, names and, for videos, a progress bar of resumed position against total
 * duration. A tap on a row reports the row to the OfflineAdapterListener while any selection is
 * active. With no selection, a tap opens the file: videos launch OfflineMediaPlayer through the
 * hosting DownloadsActivity and other types go through openFile. Long press and the per-row
 * options menu feed selection, play or open, and delete after confirmation. Selection is kept
 * twice, as positions in a SparseBooleanArray and as video ids in a list, and toggleSelection and
 * clearSelections update both together. Files not marked public are decrypted into the app cache
 * and then handed to an external viewer through a FileProvider URI.
 */
package com.cytenex.calf.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.CalfFilesVo;
import com.cytenex.calf.ui.facilitator.activity.DownloadsActivity;
import com.cytenex.calf.ui.facilitator.activity.OfflineMediaPlayer;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.http.CalfLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class OfflineAdapter extends CursorRecyclerViewAdapter<OfflineAdapter.ViewHolder> {

    /**
     * Video ids of the selected rows in the order they were selected, kept in step with
     * selectedItems.
     */
    private List<String> selectedIds;
    /**
     * Maps each selected row position to true; its size is the selection count used to decide
     * whether taps select or open.
     */
    private SparseBooleanArray selectedItems;
    private Context context;
    private OfflineAdapterListener listener;
    /**
     * While false, every bind plays the scale-in animation; the caller switches it through
     * setScrolled.
     */
    private boolean isScrolled;

    /**
     * The context must be a DownloadsActivity, because the click handlers cast it to that type to
     * start the player for a result.
     */
    public OfflineAdapter(Context context, Cursor cursor, OfflineAdapterListener listener) {
        super(context, cursor);
        this.context = context;
        this.listener = listener;
        selectedItems = new SparseBooleanArray();
        selectedIds = new ArrayList<>();
        isScrolled = false;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.offline_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final Cursor cursor) {
        final CalfFilesVo calfFilesVo = CalfFilesVo.getValueFromCursor(cursor);

        setFileType(viewHolder.ivImageType, calfFilesVo.fileType);
        CalfLog.d("FILE PATH @Adapter: " + CalfFilesVo.getFilePath(context, calfFilesVo.videoId));
        // Only videos get a progress bar; every other type hides it so recycled rows do not show
        // stale progress.
        if (calfFilesVo.fileType.equalsIgnoreCase("VIDEO")) {
            int totalDuration = CalfFilesVo.getTotalDuration(context, calfFilesVo.videoId, calfFilesVo.courseId);
            int progressDuration = CalfFilesVo.getResumedPosition(context, calfFilesVo.videoId, calfFilesVo.courseId);

            // With no stored duration, fixed constants are used, so the bar draws 367 of 84063,
            // well under one percent full.
            if (totalDuration == 0) {
                totalDuration = 84063;
                progressDuration = 367;
            }
            CalfLog.d("Media List total Duration : " + totalDuration);
            CalfLog.d("Media List total ProgressDuration : " + progressDuration);

            viewHolder.progressBar.invalidate();
            // mutate gives this bar its own copy of the progress drawable, so changes to it do not
            // affect other bars that share the same drawable.
            viewHolder.progressBar.getProgressDrawable().mutate();
            viewHolder.progressBar.setOnClickListener(null);
            viewHolder.progressBar.setMax(totalDuration);
            viewHolder.progressBar.setProgress(progressDuration);
            // Secondary progress is reset to zero so a recycled bar starts clean.
            viewHolder.progressBar.setSecondaryProgress(0);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.progressBar.setVisibility(View.GONE);
        }

        // Rows animate in only until the caller marks the list as scrolled.
        if (!isScrolled) {
            setScaleAnimation(viewHolder.view);
        }
        viewHolder.fileName.setText(calfFilesVo.fileName);
        viewHolder.courseName.setText(calfFilesVo.courseName);
        // The options button carries the row's CalfFilesVo and the container carries its cursor
        // position, and the click handlers read these tags back.
        viewHolder.btnViewOptions.setTag(calfFilesVo);
        viewHolder.mainContainer.setTag(cursor.getPosition());
        viewHolder.mainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any existing selection puts the list in selection mode, so a tap is passed to
                // the listener instead of opening the file.
                if (getSelectedItemCount() > 0) {
                    int position = (int) v.getTag();
                    listener.onRowClicked(position, calfFilesVo.videoId);
                } else {
                    if (calfFilesVo.fileType.equalsIgnoreCase("VIDEO")) {
                        Intent i = new Intent(context, OfflineMediaPlayer.class);
                        // Request code 3 lets DownloadsActivity recognise the player's result; a
                        // context of any other type would throw ClassCastException at the cast.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("VideoId", calfFilesVo.videoId);
                        i.putExtra("FileName", calfFilesVo.fileName);
                        i.putExtra("FilePath", calfFilesVo.filePath);
                        i.putExtra("CourseId", calfFilesVo.courseId);
                        ((DownloadsActivity) context).startActivityForResult(i, 3);
                    } else {
                        openFile(calfFilesVo);
                    }
                }
            }
        });

        // Returning true consumes the long press, so the normal click handler does not also fire
        // afterwards.
        viewHolder.mainContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // setting the item as selected
                int position = (int) v.getTag();
                listener.onRowLongClicked(position, calfFilesVo.videoId);
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

                return true;
            }
        });

        viewHolder.btnViewOptions.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The menu reads the file from the button's tag rather than the bound variable;
                // both refer to the object set during this bind.
                final CalfFilesVo fileVo = (CalfFilesVo) v.getTag();
                PopupMenu popup = new PopupMenu(context, viewHolder.btnViewOptions);
                //inflating menu from xml resource
                popup.inflate(R.menu.option_menu);

                Menu menu = popup.getMenu();
                MenuItem menuPlay = menu.findItem(R.id.play);
                MenuItem menuOpen = menu.findItem(R.id.open);
                MenuItem download = menu.findItem(R.id.download);
                // Download is always hidden here, since these files are already local; videos
                // offer Play and all other types offer Open.
                download.setVisible(false);
                if (fileVo.fileType.equalsIgnoreCase("VIDEO")) {
                    menuPlay.setVisible(true);
                    menuOpen.setVisible(false);
                } else {
                    menuPlay.setVisible(false);
                    menuOpen.setVisible(true);
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int itemId = item.getItemId();
                        if (itemId == R.id.open) {
                            openFile(fileVo);
                        } else if (itemId == R.id.play) {
                            Intent i = new Intent(context, OfflineMediaPlayer.class);
                            i.putExtra("VideoId", fileVo.videoId);
                            i.putExtra("FileName", fileVo.fileName);
                            i.putExtra("FilePath", fileVo.filePath);
                            i.putExtra("CourseId", fileVo.courseId);
                            ((DownloadsActivity) context).startActivityForResult(i, 3);
                        } else if (itemId == R.id.delete) {
                            // Delete only asks for confirmation here; the actual removal is left
                            // to the listener.
                            askForConfirmation(fileVo.videoId);
                        }
                        return false;
                    }
                });
                popup.show();
            }
        });
    }

    public void removeData(int position) {
    }

    /**
     * Empties both selection collections together and redraws all rows so their selected look is
     * cleared.
     */
    public void clearSelections() {
        selectedItems.clear();
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Flips one row: an already selected position is removed along with one occurrence of its id,
     * otherwise both are added; for example, calling it twice with position 2 and the same id
     * leaves nothing selected. Only that row is rebound.
     */
    public void toggleSelection(int pos, String videoId) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
            selectedIds.remove(videoId);
        } else {
            selectedItems.put(pos, true);
            selectedIds.add(videoId);
        }
        notifyItemChanged(pos);
    }

    public List<String> getSelectedItems() {
        // Returns the adapter's own list, so later toggles change what the caller holds.
        return selectedIds;
    }

    public void setScrolled(boolean isScrolled) {
        this.isScrolled = isScrolled;
    }

    /**
     * onDeleteFile is called both when a file is found missing on open and when the user confirms
     * a delete.
     */
    public interface OfflineAdapterListener {
        void onRowClicked(int position, String videoId);

        void onRowLongClicked(int position, String videoId);

        void onDeleteFile(String videoId);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        View view;
        TextView fileName, courseName;
        TextView btnViewOptions;
        ImageView ivThumbNail, ivImageType;
        ProgressBar progressBar;
        View mainContainer;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            mainContainer = view.findViewById(R.id.main_container);
            fileName = view.findViewById(R.id.tv_file_name);
            courseName = view.findViewById(R.id.tv_course_name);
            btnViewOptions = view.findViewById(R.id.textViewOptions);
            ivThumbNail = view.findViewById(R.id.iv_thumbnail);
            ivImageType = view.findViewById(R.id.iv_file_type);
            progressBar = view.findViewById(R.id.progress_bar);
        }

        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    }


    /**
     * Public files are opened straight from the stored path, while a missing file shows a toast
     * and asks the listener to delete its record. Non-public files go through decryption, and any
     * crypto or I/O failure there ends in a generic error toast.
     */
    private void openFile(CalfFilesVo calfFilesVo) {
        boolean isPublic = CalfFilesVo.getIsPublic(context, calfFilesVo.videoId);
        String filePath;
        if (isPublic) {
            CalfLog.d("OFFLINE ADAPTER : coming to public");
            filePath = CalfFilesVo.getFilePath(context, calfFilesVo.videoId);
            File file = new File(filePath);
            CalfLog.d("OFFLINE ADAPTER 2:file : " + file.getAbsolutePath());
            if (file.isFile()) {
                openFile(file, calfFilesVo.fileName, calfFilesVo.fileType);
            } else {
                CalfLog.d("OFFLINE ADAPTER :File Not Exist");
                Toast.makeText(context, context.getString(R.string.download_file_not_found), Toast.LENGTH_SHORT).show();
                listener.onDeleteFile(calfFilesVo.videoId);
            }
        } else {
            try {
                descryptFile(calfFilesVo.filePath, calfFilesVo.fileName, calfFilesVo.videoId, calfFilesVo.fileType);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IOException e) {
                e.printStackTrace();
                Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Decrypts the stored file with an ARC4 stream cipher into cacheDir/data under the given file
     * name and then opens that copy. If the stored file is gone, it reports the id through
     * onDeleteFile instead.
     */
    private void descryptFile(String encryptedFileName, String fileName, String videoId, String fileType) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IOException {
        final String algorithmName = "ARC4";
        final String transformation = "ARC4";
        final String Encrypted_File_Path = encryptedFileName;
        final File encrypted = new File(Encrypted_File_Path);

        File mediaDir;
        // The plain copy stays in the app's own cache, out of the shared storage.
        mediaDir = new File(context.getCacheDir(), "data");
        // mkdirs returns false when the directory already exists, so false here does not mean the
        // folder is missing.
        if (!mediaDir.mkdirs()) {
            mediaDir.mkdir();
        }
        // The copy is named only by fileName, so two downloads with the same name reuse one cache
        // file, and the later one overwrites it.
        final File decrypted = new File(mediaDir, fileName);

        Log.d("isFileExist: ", encrypted.exists() + " Test " + encrypted.getPath());
        if (encrypted.exists()) {
            final Cipher cipher = Cipher.getInstance(transformation);
            // the video id doubles as the decryption key
            final SecretKey secretKey = new SecretKeySpec(videoId.getBytes(), algorithmName);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            FileInputStream inputStream = null;
            inputStream = new FileInputStream(encrypted);
            final FileOutputStream outputStream = new FileOutputStream(decrypted);

            CipherInputStream cipherInputStream = null;
            cipherInputStream = new CipherInputStream(inputStream, cipher);

            final byte[] buffer = new byte[4096];
            // Reads through the cipher stream in 4096-byte chunks until it returns -1, writing
            // exactly the bytes read each time.
            for (int read = cipherInputStream.read(buffer); read >= 0; read = cipherInputStream.read(buffer)) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            outputStream.close();
            cipherInputStream.close();
            inputStream.close();

            // The viewer is started only after all streams are flushed and closed, so it sees the
            // complete decrypted file.
            openFile(decrypted, fileName, fileType);
        } else {
            listener.onDeleteFile(videoId);
        }
    }

    private void openFile(final File file, String fileName, String fileType) {
        // The authority is the package name plus ".provider"; getUriForFile throws
        // IllegalArgumentException for a file outside the paths that provider shares.
        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
        Log.d("OPEN URIPATH : ", uri.getPath());
        Log.d("FileNAMe  URIPATH : ", fileName);
        // A null or blank file name opens nothing.
        if (fileName != null && !fileName.trim().isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The read grant lets the receiving app read the content URI, which it could not
            // otherwise access.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The string switch is case-sensitive and throws NullPointerException on a null type;
            // any other value, including VIDEO, starts no activity. Each case catches
            // ActivityNotFoundException when no installed app handles that MIME type.
            switch (fileType) {

                case "PDF":
                    try {
                        intent.setDataAndType(uri, "application/pdf");
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, context.getString(R.string.no_application_view_pdf), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case "DOC":
                    try {
                        intent.setDataAndType(uri, "application/*");
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, context.getString(R.string.no_application_view_doc), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case "PPT":
                    try {
                        intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, context.getString(R.string.no_application_view_ppt), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case "EXCEL":
                    try {
                        intent.setDataAndType(uri, "application/*");
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, context.getString(R.string.no_application_view_excel), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case "IMAGE":
                    try {
                        intent.setDataAndType(uri, "image/*");
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, context.getString(R.string.no_application_view_excel), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case "TXT":
                    try {
                        intent.setDataAndType(uri, "text/plain");
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, context.getString(R.string.no_application_view_excel), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * Picks the type icon by exact, case-sensitive match; a null, blank or unknown type leaves
     * whatever icon the recycled view already had, and any exception is only logged.
     */
    private void setFileType(ImageView img, String fileTypeDb) {
        try {
            if (fileTypeDb != null && !fileTypeDb.trim().isEmpty()) {
                CalfLog.d("fileType : " + fileTypeDb);

                switch (fileTypeDb) {
                    case "PDF":
                        img.setImageResource(R.drawable.ic_pdf);
                        break;

                    case "DOC":
                        img.setImageResource(R.drawable.ic_doc);
                        break;

                    case "PPT":
                        img.setImageResource(R.drawable.ic_ppt);
                        break;

                    case "EXCEL":
                        img.setImageResource(R.drawable.ic_xls);
                        break;

                    case "IMAGE":
                        img.setImageResource(R.drawable.ic_image);
                        break;

                    case "VIDEO":
                        img.setImageResource(R.drawable.ic_play);
                        break;

                    case "TXT":
                        img.setImageResource(R.drawable.ic_txt);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setScaleAnimation(View view) {
        // Grows the row from zero to full size around its own centre.
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        anim.setDuration(500);
        view.startAnimation(anim);
    }

    /**
     * Only the positive button acts, passing the id to the listener; the other two buttons just
     * dismiss the dialog.
     */
    private void askForConfirmation(final String FileId) {
        Helper.showConfirmationAlertTwoButton(context, context.getString(R.string.delete_confirmation_file), new ConfirmationAlertCallback() {
            @Override
            public void onPositiveButtonClick() {
                listener.onDeleteFile(FileId);
            }

            @Override
            public void onNegativeButtonClick() {
            }

            @Override
            public void onNeutralButtonClick() {
            }
        });
    }
}
