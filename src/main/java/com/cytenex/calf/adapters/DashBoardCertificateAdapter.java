/*
 * Shows certificates on the dashboard as a RecyclerView list, where each row is either a
 * certificate tile or a "view all" tile. The caller fills the adapter through swapList, which
 * replaces the held list and redraws; getItemCount and onBindViewHolder then read that same list
 * by position. An item whose certificate_id is -1 is drawn as the "view all" tile and opens
 * CertificationsActivity. Any other item shows its title, plays a grow-in animation and opens
 * CertificationViewActivity with its title, URL and course id. ViewHolder looks up its child views
 * once and tints the title and icon when branding is on.
 */
package com.cytenex.calf.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.CertificationVo;
import com.cytenex.calf.ui.facilitator.activity.CertificationViewActivity;
import com.cytenex.calf.ui.facilitator.activity.CertificationsActivity;
import com.cytenex.calf.utilities.Helper;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DashBoardCertificateAdapter extends RecyclerView.Adapter<DashBoardCertificateAdapter.ViewHolder> {
    /**
     * Owned by the adapter and changed only through swapList; it starts empty, so getItemCount
     * returns 0 until the first swap.
     */
    private final List<CertificationVo> certificateList;
    /**
     * Used to inflate rows and to start activities from the click handlers; the inner ViewHolder
     * also reads it for the branding check.
     */
    private final Context context;

    public DashBoardCertificateAdapter(Context context) {
        this.context = context;
        this.certificateList = new ArrayList<>();
    }

    /**
     * Method used to set Scale Animation.
     */
    private void setScaleAnimation(View view) {
        // Scales both axes from 0 to 1 about the view's own centre (pivot at 0.5 of its width and
        // of its height), so the row grows outward from its middle.
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // Runs for 500 ms and is started on every bind, so a recycled row replays the animation
        // each time it scrolls back into view.
        anim.setDuration(500);
        view.startAnimation(anim);
    }

    /**
     * Method used to get size of certificate list.
     */
    @Override
    public int getItemCount() {
        return certificateList.size();
    }

    /**
     * Each item is drawn in one of two modes chosen by certificate_id; both branches set the
     * visibility of both containers because a recycled holder may still show the other mode.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Throws if RecyclerView passes a null holder.
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        final CertificationVo certification = certificateList.get(position);

        // An id of -1 marks the "view all" entry rather than a real certificate; for example,
        // three certificates followed by one item with id -1 show as three tiles and then the
        // link.
        if (certification.certificate_id == -1) {
            holder.getViewAllContainer().setVisibility(View.VISIBLE);
            holder.getCertificateContainer().setVisibility(View.GONE);

            // The listener ignores the item's data and always opens the full certificate list.
            holder.getViewAllContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(context, CertificationsActivity.class);
                    intent.setFlags(67108864);
                    // Re-reads the adapter's context field, and nothing is started when it is
                    // null.
                    Context context = DashBoardCertificateAdapter.this.context;
                    if (context != null) {
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            holder.getViewAllContainer().setVisibility(View.GONE);
            holder.getCertificateContainer().setVisibility(View.VISIBLE);
            // The title is taken straight from the item, with no fallback for null or empty text.
            holder.getFileName().setText(certification.certificateTitle);

            // Animates the whole row view, not only the certificate tile.
            setScaleAnimation(holder.getView());

            // The listener captures this position's item, so rebinding a recycled holder replaces
            // it with one for the new item.
            holder.getMainContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(context, CertificationViewActivity.class);
                    intent.setFlags(67108864);
                    // The viewer receives the title, URL and course id under these three string
                    // keys.
                    intent.putExtra("FileName", certification.certificateTitle);
                    intent.putExtra("FileUrl", certification.url);
                    intent.putExtra("CourseId", certification.courseId);
                    Context context = DashBoardCertificateAdapter.this.context;
                    if (context != null) {
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Passes the parent for layout params but does not attach, since RecyclerView adds the row
     * itself.
     */
    @Override
    public DashBoardCertificateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(context).inflate(R.layout.dashboad_certificate_row, parent, false);

        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        DashBoardCertificateAdapter.ViewHolder certificateHolder = new DashBoardCertificateAdapter.ViewHolder(view);
        return certificateHolder;
    }

    /**
     * Method to update the existing data
     */
    public final void swapList(List<? extends CertificationVo> courseProgramList) {
        // Throws on a null list; an empty list simply clears the adapter.
        Intrinsics.checkParameterIsNotNull(courseProgramList, "courseProgramList");
        // Clearing first makes the adapter hold exactly the new items; because they are copied
        // into the adapter's own list, later changes to the caller's list have no effect until the
        // next swap.
        certificateList.clear();
        certificateList.addAll(courseProgramList);
        // Redraws every row, with no per-item change animations.
        notifyDataSetChanged();
    }

    /**
     * Non-static so the constructor can read the adapter's context for branding; it resolves each
     * child view once, and each lookup throws if its id is missing from the row layout.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private TextView fileName;
        private ImageView ivCertificate;
        private View viewAllContainer;
        private View certificateContainer;
        private View mainContainer;
        private View view;

        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");

            this.view = view;
            View foundView = view.findViewById(R.id.tv_file_name);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById(R.id.tv_file_name)");
            fileName = (TextView) foundView;
            foundView = this.view.findViewById(R.id.main_container);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById(R.id.main_container)");
            mainContainer = foundView;

            foundView = this.view.findViewById(R.id.certificateContainer);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById(R.id.certificateContainer)");
            certificateContainer = foundView;
            foundView = this.view.findViewById(R.id.viewAllContainer);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById(R.id.viewAllContainer)");
            viewAllContainer = foundView;
            foundView = this.view.findViewById(R.id.ivCertificate);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById(R.id.ivCertificate)");
            ivCertificate = (ImageView) foundView;

            // Tint the title and icon with the brand color when branding is enabled
            if (Helper.isAppBranding(context)) {
                // Branding is applied only on API 21 (Lollipop) and above; below that the row
                // keeps its layout colours.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Color.parseColor throws IllegalArgumentException if the stored brand code is
                    // not a valid colour string; the same colour is used for the text and the icon
                    // tint.
                    int colorCode = Color.parseColor(Helper.getBrandColorCodeDark(context));
                    fileName.setTextColor(colorCode);

                    ImageViewCompat.setImageTintList(ivCertificate, ColorStateList.valueOf(colorCode));
                }
            }
        }

        public final View getCertificateContainer() {
            return certificateContainer;
        }

        public final TextView getFileName() {
            return fileName;
        }

        public final ImageView getIvCertificate() {
            return ivCertificate;
        }

        public final View getMainContainer() {
            return mainContainer;
        }

        public final View getView() {
            return view;
        }

        public final View getViewAllContainer() {
            return viewAllContainer;
        }

        /**
         * Setters reject null and replace the cached view reference, which onBindViewHolder then
         * reads through the getters.
         */
        public final void setCertificateContainer(View certificateContainer) {
            Intrinsics.checkParameterIsNotNull(certificateContainer, "<set-?>");
            this.certificateContainer = certificateContainer;
        }

        public final void setFileName(TextView fileName) {
            Intrinsics.checkParameterIsNotNull(fileName, "<set-?>");
            this.fileName = fileName;
        }

        public final void setIvCertificate(ImageView ivCertificate) {
            Intrinsics.checkParameterIsNotNull(ivCertificate, "<set-?>");
            this.ivCertificate = ivCertificate;
        }

        public final void setMainContainer(View mainContainer) {
            Intrinsics.checkParameterIsNotNull(mainContainer, "<set-?>");
            this.mainContainer = mainContainer;
        }

        public final void setView(View view) {
            Intrinsics.checkParameterIsNotNull(view, "<set-?>");
            this.view = view;
        }

        public final void setViewAllContainer(View viewAllContainer) {
            Intrinsics.checkParameterIsNotNull(viewAllContainer, "<set-?>");
            this.viewAllContainer = viewAllContainer;
        }
    }
}
