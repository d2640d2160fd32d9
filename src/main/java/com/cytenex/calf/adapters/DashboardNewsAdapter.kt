/*
 * Shows news items as swipeable ViewPager pages, each with its title and a banner image loaded
 * through the application's Picasso instance. The ViewPager asks for pages on demand with
 * instantiateItem and drops them with destroyItem. The inflated page view is itself the key object
 * that links those two calls and isViewFromObject. Tapping a page opens AttachmentDetailActivity,
 * passing the item's title and its news value as extras.
 */
package com.cytenex.calf.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.cytenex.calf.R
import com.cytenex.calf.model.NewsFeedVo
import com.cytenex.calf.ui.facilitator.activity.AttachmentDetailActivity
import com.cytenex.calf.utilities.CalfApplication

class DashboardNewsAdapter(
    private val mContext: Context,
    private val mImageList: List<NewsFeedVo>
    ) : PagerAdapter() {

    override fun getCount(): Int {
        return mImageList.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Identity comparison works because instantiateItem returns the inflated layout itself as
        // the page key.
        return view === obj
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(mContext)
        val feedData = mImageList[position]
        val layout = inflater.inflate(R.layout.dashboard_view_pager_row, collection, false) as ViewGroup
        val imgBanner = layout.findViewById<ImageView>(R.id.img_feed_row_view_pager_row)
        val tvNewsText = layout.findViewById<TextView>(R.id.tvNewsText)
        tvNewsText.text = feedData.newsTitle
        if (feedData.image!= null && !feedData.image!!.isNullOrEmpty()) {
            // Spaces are percent-encoded, so "new banner.jpg" becomes "new%20banner.jpg". The
            // result is written back onto the item, and encoding it again when the page is
            // re-created changes nothing because no spaces remain.
            val imageLink = feedData.image?.replace(" ", "%20")
            feedData.image = imageLink
            // The as? cast yields null when the application context is not CalfApplication, and
            // then no image is loaded.
            val application = mContext.applicationContext as? CalfApplication
            application?.picasso?.load(feedData.image)?.into(imgBanner)
        }

        // PagerAdapter expects instantiateItem to add the page to the container itself before
        // returning it.
        collection.addView(layout)
        layout.setOnClickListener {
            val directToNotes = Intent(mContext, AttachmentDetailActivity::class.java)
            // If an AttachmentDetailActivity already exists in the task, CLEAR_TOP finishes the
            // activities above it.
            directToNotes.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            directToNotes.putExtra("FileName", feedData.newsTitle)
            directToNotes.putExtra("FileUrl",feedData.news)
            directToNotes.putExtra("CourseTitle", feedData.newsTitle)
            directToNotes.putExtra("proctoring_required", false)
            directToNotes.putExtra("isFromCourseComponents", false)
            directToNotes.putExtra("IsAttachmentDownloadable", false)
            mContext.startActivity(directToNotes)
        }
        return layout
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        // Removes the same layout that instantiateItem added and returned as the key.
        collection.removeView(view as View)
    }
}
