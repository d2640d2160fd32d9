/*
 * Lists the attachments of a learning activity plan. Each row shows the file name, a type icon and
 * an in-row WebView preview, and can be tapped to open the attachment detail screen. Removal is
 * handed to a callback from the owning screen, and the remove icon is shown only in edit mode. The
 * list is replaced as a whole through swapList.
 */
package com.cytenex.calf.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.Attachment;
import com.cytenex.calf.ui.facilitator.activity.AttachmentDetailActivity;
import com.cytenex.calf.ui.facilitator.activity.LapActivity;
import com.cytenex.calf.utilities.http.CalfLog;

import java.util.ArrayList;
import java.util.List;

public class LAPAttachmentAdapter extends RecyclerView.Adapter<LAPAttachmentAdapter.ViewHolder>
{
    private Context context;
    private List<Attachment> attachmentList;
    private boolean isEdit;
    /**
     * Called when the remove icon is tapped. The adapter never edits its own list, so a row
     * disappears only when a new list arrives through swapList.
     */
    private LapActivity.OnFileRemove onFileRemove;

    public LAPAttachmentAdapter(Context context, boolean isEditable, LapActivity.OnFileRemove onFileRemove)
    {
        this.context = context;
        this.attachmentList = new ArrayList<>();
        this.isEdit = isEditable;
        this.onFileRemove = onFileRemove;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(this.context).inflate(R.layout.lap_attachement_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount()
    {
        return this.attachmentList.size();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        final Attachment attachment = this.attachmentList.get(position);
        holder.fileName.setText(attachment.fileName);

        // Runs on every bind, so a recycled row reloads its WebView for the new attachment.
        setFileType(holder.ivImageType, holder.webView, attachment.fileName, attachment.fileUrl);
        setScaleAnimation(holder.view);
        holder.webView.getSettings().setJavaScriptEnabled(true);
        // Setting any WebViewClient makes the WebView load links and redirects itself, so the
        // viewer page stays inside the row and does not open a browser.
        holder.webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);

            }
        });

        holder.ivAttachmentRemove.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onFileRemove.onFileRemove(attachment);
            }
        });

        holder.mainContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, AttachmentDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("FileName", attachment.fileName);
                intent.putExtra("FileUrl", attachment.fileUrl);
                // false tells the detail screen that the attachment comes from this list and not
                // from course components.
                intent.putExtra("isFromCourseComponents", false);
                context.startActivity(intent);
            }
        });

    }

    // Office and PDF files are previewed through the Google Docs viewer; anything else is loaded directly.
    private void setFileType(ImageView typeImage,WebView webView, String fileName,String url){
        String fileExt = null;
        if(fileName != null && !fileName.trim().isEmpty() && fileName.contains(".")){
            fileExt = fileName.substring(fileName.lastIndexOf("."));
            CalfLog.d("FileExt : "+fileExt);
        }

        // Each flag is set only by its exact lowercase extension, so ".pptx" or ".docx" fall
        // through to the default branch.
        boolean isPPT = false,isDoc = false,isXLS = false,isXLX =false,isPDF = false;
        if(fileExt != null){
            switch (fileExt.toLowerCase()) {
                case ".ppt":
                    isPPT = true;
                    break;
                case ".doc":
                    isDoc = true;
                    break;
                case ".xls":
                    isXLS = true;
                    break;
                case ".xlx":
                    isXLX = true;
                    break;
                case ".pdf":
                    isPDF = true;
                    break;
                default:
                    break;
            }
        }

        if (isPPT) {
            // The file URL is encoded with Uri.encode so its own '?', '&' and '=' characters stay
            // inside the viewer's single url parameter.
            String docUrl = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(url);
            webView.loadUrl(docUrl);
            typeImage.setImageResource(R.drawable.ic_ppt);
        } else if (isDoc) {
            String docUrl = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(url);
            webView.loadUrl(docUrl);
            typeImage.setImageResource(R.drawable.ic_doc);
        } else if (isPDF) {
            String docUrl = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(url);
            webView.loadUrl(docUrl);
            typeImage.setImageResource(R.drawable.ic_pdf);
        } else if (isXLS || isXLX) {
            String docUrl = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(url);
            webView.loadUrl(docUrl);
            typeImage.setImageResource(R.drawable.ic_xls);
        }
        else {
            // Unrecognised or missing extensions load the URL directly and get the generic image
            // icon.
            webView.loadUrl(url);
            typeImage.setImageResource(R.drawable.ic_image);
        }
    }

    private void setScaleAnimation(View view)
    {
        // Grows the row from zero to full size around its centre over 500 ms. It runs on every
        // bind, so rows scrolled back into view animate again.
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(500);
        view.startAnimation(anim);
    }

    /**
     * The given list is held by reference and every row is rebound.
     */
    public void swapList(List<Attachment> dataList)
    {
        this.attachmentList = dataList;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        View view;
        View mainContainer;
        TextView fileName;
        WebView webView;
        ImageView ivImageType,ivAttachmentRemove;

        ViewHolder(View view)
        {
            super(view);
            this.view = view;
            mainContainer = view.findViewById(R.id.main_container);
            fileName = (TextView) view.findViewById(R.id.tv_file_name);
            ivImageType = (ImageView) view.findViewById(R.id.iv_file_type);
            ivAttachmentRemove = (ImageView) view.findViewById(R.id.iv_attachment_remove);
            webView = (WebView) view.findViewById(R.id.web_view);
            // A scale of 1 together with a disabled wide viewport makes the preview fit a whole
            // page into the small row.
            webView.setInitialScale(1);
            webView.getSettings().setUseWideViewPort(false);

            // Only ever sets the icon visible; when not editable, the icon keeps the visibility
            // set in the row layout.
            if(isEdit)
                ivAttachmentRemove.setVisibility(View.VISIBLE);
        }
    }
}
