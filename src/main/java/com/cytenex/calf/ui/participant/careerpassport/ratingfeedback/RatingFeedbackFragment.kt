/*
 * Shows rating feedback as an expandable list: a parent row for each RatingVo and child rows for
 * its FeedbackVo entries. onCreate creates the presenter once and reads the section id from the
 * arguments. onViewCreated attaches the presenter, then initView sets up the toolbar and an empty
 * adapter. It uses the "Title" argument to pick which ratings to request, and lays a shimmer
 * skeleton over the list. Each populate callback hides the skeleton, refills the adapter's list in
 * place and switches between the list and the no-data text. The presenter is detached in
 * onDestroyView.
 */
package com.cytenex.calf.ui.participant.careerpassport.ratingfeedback

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytenex.calf.R
import com.cytenex.calf.model.FeedbackVo
import com.cytenex.calf.model.RatingVo
import com.cytenex.calf.ui.common.activity.BaseActivity
import com.cytenex.calf.utilities.CalfToolBar
import com.cytenex.calf.utilities.PreferenceHelper
import com.cytenex.calf.utilities.AppPreferences.PreferenceKey
import com.cytenex.calf.utilities.retrofit.NetworkFactory
import com.cytenex.calf.utilities.retrofit.NetworkService
import com.cytenex.calf.utilities.showAlert
import com.cytenex.calf.utilities.showToast

import com.bignerdranch.expandablerecyclerview.ChildViewHolder
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter
import com.bignerdranch.expandablerecyclerview.ParentViewHolder
import com.bignerdranch.expandablerecyclerview.model.Parent
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen

class RatingFeedbackFragment : Fragment(), RatingFeedbackContract.View {

    private var presenter: RatingFeedbackContract.Presenter? = null
    private var ratingAdapter: RatingAdapter? = null
    private var skeletonScreen: SkeletonScreen? = null
    /**
     * Filled from the "cpId" argument in onCreate and sent as section_id with selection and
     * promotion requests; it stays empty when the fragment has no arguments.
     */
    private var sectionId: String = ""

    /**
     * Read from preferences on every access; the !! operators throw if the fragment has no context
     * or no token is stored.
     */
    override val appToken: String
        get() = PreferenceHelper.getString(context!!, PreferenceKey.AppToken.name)!!

    /**
     * Fetched from NetworkFactory on every access rather than cached in the fragment.
     */
    override val networkService: NetworkService
        get() = NetworkFactory.getNetworkService(context!!)

    /**
     * Does nothing when the host activity is not a BaseActivity.
     */
    override fun hideProgressBar() {
        (context as? BaseActivity)?.hideProgress()
    }

    override fun initView() {

        // The "Title" argument both labels the toolbar and decides below which kind of ratings to
        // request.
        val activityTemp = activity as AppCompatActivity?
        val title = arguments?.getString("Title", "")

        requireView().findViewById<CalfToolBar>(R.id.toolbar).setTitle(title)
        // Installing the toolbar as the support action bar makes the up arrow send
        // android.R.id.home, which onOptionsItemSelected handles.
        activityTemp?.setSupportActionBar(requireView().findViewById<CalfToolBar>(R.id.toolbar))
        activityTemp?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activityTemp?.supportActionBar?.setHomeButtonEnabled(true)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter starts with this empty list; swapList later fills this same list object
        // instead of replacing it.
        val list = mutableListOf<RatingVo>()
        ratingAdapter = RatingAdapter(context!!, list)
        recyclerView.adapter = ratingAdapter

        // Title is matched against string resources. Selection and promotion send token plus
        // section_id, while segmentation sends no parameters. A null title, or one that matches
        // none of them, makes no request at all.
        if (title == context?.getString(R.string.selection_rating_feedback)) {

            val map = HashMap<String, String>()
            map["token"] = PreferenceHelper.getString(context!!, PreferenceKey.AppToken.name)!!
            map["section_id"] = sectionId
            presenter?.getSelectionRatings(map)
        } else if (title == context?.getString(R.string.segmentation_rating_feedback)) {

            presenter?.getSegmentationRatings()
        } else if (title == context?.getString(R.string.promotion_rating_feedback)) {

            val map = HashMap<String, String>()
            map["token"] = PreferenceHelper.getString(context!!, PreferenceKey.AppToken.name)!!
            map["section_id"] = sectionId
            presenter?.getPromotionRatings(map)
        }

        // NOTE : SkeltionScreen library used for loading view
        val builder = Skeleton.bind(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        // show() replaces the recycler's adapter with 10 shimmering placeholder rows (angle 20,
        // 1200 ms cycle). The populate callbacks call hide(), which puts ratingAdapter back.
        builder.adapter(ratingAdapter)
        builder.load(R.layout.row_selection_rating_skeleton)
        builder.shimmer(true)
        builder.angle(20)
        builder.frozen(false)
        builder.duration(1200)
        builder.count(10)
        skeletonScreen = builder.show()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)
        // Without this the fragment would not receive the home item in onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Created only when absent. It is attached in onViewCreated and detached in
        // onDestroyView.
        if (presenter == null) {
            presenter = RatingFeedbackPresenter()
        }

        if (arguments != null) {
            // Uses the "" default when arguments exist but carry no "cpId".
            sectionId = arguments?.getString("cpId","")!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The layout must contain toolbar, recyclerView and tvNoDataFound, which the other methods
        // look up by id.
        return inflater.inflate(R.layout.fragment_common_recyclerview_toolbar, container, false)
    }

    override fun onDestroyView() {

        // Detached before the view goes away, while the presenter object itself survives;
        // onViewCreated reattaches it if the view is recreated.
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {

            android.R.id.home -> {
                // The up arrow is treated as back; the result still comes from super below.
                activity?.onBackPressed()
            }
       }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Attaching must come first because initView immediately asks the presenter for ratings.
        presenter?.attachView(this)
        initView()
    }

    override fun populatePromotionRatings(ratings: MutableList<RatingVo>) {

        // Handler() uses the calling thread's looper, so this must be called on a thread that has
        // one. The update runs 1200 ms later, and the view?. calls make it skip the visibility
        // changes if the view is gone by then.
        Handler().postDelayed({
            skeletonScreen?.hide() // hide skelton view

            ratingAdapter?.swapList(ratings)

            // An empty list hides the recycler and shows tvNoDataFound; a non-empty one does the
            // reverse.
            if (ratings.isEmpty()) {

                view?.findViewById<ViewGroup>(R.id.recyclerView)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.tvNoDataFound)?.visibility = View.VISIBLE
            } else {

                view?.findViewById<ViewGroup>(R.id.recyclerView)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tvNoDataFound)?.visibility = View.GONE
            }
        }, 1200)
    }

    override fun populateSegmentationRatings(ratings: MutableList<RatingVo>) {

        // Same delayed update as populatePromotionRatings, for segmentation results.
        Handler().postDelayed({
            skeletonScreen?.hide() // hide skelton view

            ratingAdapter?.swapList(ratings)

            if (ratings.isEmpty()) {

                view?.findViewById<ViewGroup>(R.id.recyclerView)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.tvNoDataFound)?.visibility = View.VISIBLE
            } else {

                view?.findViewById<ViewGroup>(R.id.recyclerView)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tvNoDataFound)?.visibility = View.GONE
            }
        }, 1200)
    }

    override fun populateSelectionRatings(ratings: MutableList<RatingVo>) {

        // Applied at once with no delay; requireView throws if the view has already been
        // destroyed.
        skeletonScreen?.hide()

        ratingAdapter?.swapList(ratings)

        if (ratings.isEmpty()) {

            requireView().findViewById<ViewGroup>(R.id.recyclerView)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvNoDataFound)?.visibility = View.VISIBLE
        } else {

            requireView().findViewById<ViewGroup>(R.id.recyclerView)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvNoDataFound)?.visibility = View.GONE
        }
    }

    override fun showAlert(resId: Int) {

        // Uses the View extension showAlert; nothing is shown when the fragment has no view.
        view?.showAlert(resId)
    }

    override fun showAlert(message: String) {

        view?.showAlert(message)
    }

    override fun showProgressBar() {

        (context as? BaseActivity)?.showProgress()
    }

    /**
     * Delegates to the View extension showToast; it is silently skipped when the fragment has no
     * view.
     */
    override fun showToast(resId: Int, duration: Int) {

        view?.showToast(resId, duration)
    }

    /**
     * RatingVo items are the parents and FeedbackVo items their children. The ratings list handed
     * to the super constructor is the same object that swapList mutates.
     */
    inner class RatingAdapter(private val context: Context, private val ratings: MutableList<RatingVo>) : ExpandableRecyclerAdapter<RatingVo, FeedbackVo, RatingParentViewHolder, RatingChildViewHolder>(ratings) {

        override fun onBindChildViewHolder(childViewHolder: RatingChildViewHolder, groupPosition: Int, childPosition: Int, feedbackVo: FeedbackVo) {

            childViewHolder.bind(feedbackVo)
        }

        override fun onBindParentViewHolder(parentViewHolder: RatingParentViewHolder, groupPosition: Int, ratingVo: RatingVo) {

            parentViewHolder.bind(ratingVo)
        }

        override fun onCreateChildViewHolder(childViewGroup: ViewGroup, childViewType: Int): RatingChildViewHolder {

            val view = LayoutInflater.from(context).inflate(R.layout.row_selection_rating, childViewGroup, false)
            return RatingChildViewHolder(view)
        }

        override fun onCreateParentViewHolder(parentViewGroup: ViewGroup, parentViewType: Int): RatingParentViewHolder {

            val view = LayoutInflater.from(context).inflate(R.layout.parent_row, parentViewGroup, false)
            return RatingParentViewHolder(view, context)
        }

        fun swapList(parentList: MutableList<RatingVo>) {

            // Clearing and refilling keeps the list reference shared with the superclass, then
            // notifyDataSetChanged redraws the rows.
            ratings.clear()
            ratings.addAll(parentList)
            notifyDataSetChanged()
        }
    }

    inner class RatingParentViewHolder(itemView: View, private val context: Context) : ParentViewHolder<RatingVo, FeedbackVo> (itemView) {

        /**
         * The parent_row layout also holds a checkbox and a type icon, which the init block hides
         * for rating rows.
         */
        private var imageToggle: ImageView = itemView.findViewById<View>(R.id.imageViewExpand) as ImageView
        private var tvParentItemName: TextView = itemView.findViewById<View>(R.id.tvName) as TextView
        private val checkBox: CheckBox = itemView.findViewById(R.id.checkList)
        private val ivType: ImageView = itemView.findViewById(R.id.ivType)

        init {

            checkBox.visibility = View.GONE
            ivType.visibility = View.GONE
        }

        fun bind(ratingVo: RatingVo) {

            // Only the rating type name is shown on the parent row.
            tvParentItemName.text = ratingVo.ratingType
        }

        /**
         * Here expanded=true shows the add icon, while setExpanded maps true to the remove icon;
         * the two methods use opposite mappings.
         */
        override fun onExpansionToggled(expanded: Boolean) {

            super.onExpansionToggled(expanded)
            if (expanded) {
                imageToggle.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.baseline_add_black_24))
            } else {
                imageToggle.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.baseline_remove_black_24))
            }
        }

        /**
         * Sets the icon to match the state applied directly, for example when a row is bound
         * already expanded.
         */
        override fun setExpanded(expanded: Boolean) {

            super.setExpanded(expanded)
            if (expanded) {
                imageToggle.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.baseline_remove_black_24))
            } else {
                imageToggle.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.baseline_add_black_24))
            }
        }
    }

    inner class RatingChildViewHolder(itemView: View) : ChildViewHolder<FeedbackVo>(itemView) {

        /**
         * This id comes from a different R class than the other lookups in this holder.
         */
        private val ratingBar: RatingBar = itemView.findViewById(com.cytenex.licious_academy.R.id.ratingBar)
        private val tvFeedBack: TextView = itemView.findViewById(R.id.tvFeedBack)
        private val tvRating: TextView = itemView.findViewById(R.id.tvRating)

        fun bind(feedbackVo: FeedbackVo) {

            // The same value drives the stars and the percent text, so a rating of 80 shows as "80
            // %" in tvRating.
            ratingBar.rating = feedbackVo.rating.toFloat()
            tvFeedBack.text = feedbackVo.feedBack
            tvRating.text = feedbackVo.rating.toString() + " %"
        }
    }

    companion object {

        /**
         * No arguments are set here, so title is null and sectionId stays empty, and initView
         * issues no ratings request.
         */
        fun newInstance(): RatingFeedbackFragment {

            return RatingFeedbackFragment()
        }
    }
}
