/*
 * Shows a program's list of courses under a collapsing app bar, together with a cover image, a
 * description and a floating menu of extra program details. onCreate copies every value from the
 * launching intent's extras into fields. Those fields then decide what appears: the preview
 * button, the cover image or its fallback, the floating menu button and each of its sections.
 * expandFabMenu and collapseFabMenu share isFabMenuOpen and the visibility of the background
 * overlay. onClick opens a detail screen only while that overlay is visible, and it sends the
 * preview URL to a player or an attachment viewer according to its host and file extension.
 */
package com.cytenex.calf.ui.facilitator.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.cytenex.calf.R
import com.cytenex.calf.adapters.FacilitatorCourseListAdapter
import com.cytenex.calf.model.FacilitatorCourse
import com.cytenex.calf.model.TrainingMaterialVo
import com.cytenex.calf.ui.common.activity.BaseActivity
import com.cytenex.calf.ui.common.activity.MediaActivityNew
import com.cytenex.calf.ui.participant.activity.CourseExtraDetailActivity
import com.cytenex.calf.utilities.CalfApplication
import com.cytenex.calf.utilities.Helper

/**
 * Serves as the click listener for the preview icon, the floating menu buttons and the menu rows,
 * so a single onClick dispatches on the view id. The floating menu button and the background
 * overlay get their own listeners, which only toggle the menu.
 */
class FacilitatorProgramCoursesActivity : BaseActivity(), View.OnClickListener {

    /**
     * Read from the "CourseList" extra and handed unchanged to the list adapter; it stays null
     * when the extra is absent.
     */
    private var facilitatorCourseList: List<FacilitatorCourse>? = null
    /**
     * Used as the expanded title, as the collapsed toolbar title, and as the course or file name
     * in every screen this activity starts.
     */
    private var programName: String? = ""

    //Floating menu elements - starts
    private var isFabMenuOpen: Boolean = false
    /**
     * Loaded in getAnimations. expandFabMenu and collapseFabMenu start this same Animation
     * instance on every menu row, so getAnimations must run before the menu can be toggled.
     */
    private var fabOpenAnimation: Animation? = null
    private var fabCloseAnimation: Animation? = null
    /**
     * This field and the next two are tested only for null or zero length. Any non-empty string
     * makes the matching menu row visible and keeps the floating menu button shown.
     */
    private var aboutCourse: String? = ""
    private var whatILearn: String? = ""
    private var courseRequirements: String? = ""
    /**
     * A non-empty value that is not the literal text "null" makes the preview icon visible;
     * onClick then chooses the player from this URL.
     */
    private var previewVideoUrl: String? = ""
    private var trainingMaterialVoList: List<TrainingMaterialVo>? = null
    /**
     * Read with getInt, so it is 0 when the extra is missing. It is sent as both "CourseId" and
     * "EventId" to the player and attachment screens.
     */
    private var programId: Int = 0
    /**
     * Set to true at the start of onCreate, before any menu code runs, so the menu picks the "Fac"
     * row variants and hides the discussion row.
     */
    private var isFromFacilitator: Boolean = false
    //Floating menu elements - ends

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate and before setContentView, so the layout is inflated under the
        // theme it applies.
        setTheme()
        setContentView(R.layout.activity_facilitator_program_courses)

        val window = window
        window.decorView.setBackgroundColor(Color.BLACK)

        // Assigned before shouldHideFloatingMoreForFacilitator and the menu methods read it.
        isFromFacilitator = true
        var coverImage: String? = ""
        var description: String? = ""
        if (intent.extras != null) {
            // Every value below is read only when extras exist. Otherwise the fields keep their
            // defaults: empty strings, null lists and a program id of 0.
            programName = intent!!.extras!!.getString("ProgramName")
            facilitatorCourseList = intent.getParcelableArrayListExtra("CourseList")
            coverImage = intent.getStringExtra("CoverImage")
            programId = intent.extras!!.getInt("program_id")
            description = intent.getStringExtra("CourseDetail")
            trainingMaterialVoList = intent
                .getParcelableArrayListExtra("TrainingMaterials")
            previewVideoUrl = intent.getStringExtra("PreviewVideoURL")
            aboutCourse = intent.getStringExtra("AboutCourse")
            courseRequirements = intent.getStringExtra("Requirements")
            whatILearn = intent.getStringExtra("WhatYouLearn")
        }


        //Preview Video Check
        if (previewVideoUrl != null && previewVideoUrl!!.isNotEmpty()
            && !previewVideoUrl!!.equals("null", ignoreCase = true)
        ) {
            // If the URL check fails, the preview icon keeps the visibility that the layout gives
            // it.
            val ivActionPreview =
                findViewById<View>(R.id.actionPreview) as ImageView?
            ivActionPreview?.visibility = View.VISIBLE
        }


        // The literal string "null" is treated like a missing image, so a URL serialized from a
        // null value falls back to the no_img drawable.
        if (coverImage != null && coverImage.isNotEmpty() && !coverImage.equals("null", ignoreCase = true)) {
            // The safe cast yields null when the application object is not a CalfApplication; the
            // chained calls then skip the load, and the image view keeps whatever the layout set.
            val calfApplication = applicationContext as? CalfApplication
            val p = calfApplication?.picasso
            val rc = p?.load(coverImage)
            // no_img shows while Picasso fetches the cover and stays there if the load does not
            // replace it.
            rc?.placeholder(R.drawable.no_img)
            rc?.into(findViewById<ImageView>(R.id.ivCoverImage))
        } else {
            val ivCoverImage =
                findViewById<View>(R.id.ivCoverImage) as ImageView
            ivCoverImage!!.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.no_img))
        }

        val tvCourseDescription =
            findViewById<TextView>(R.id.tvDescription)
        tvCourseDescription?.text = description

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val collapsingToolbar = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        // Typeface.createFromAsset throws if the font file is not present in assets.
        collapsingToolbar.setExpandedTitleTypeface(Typeface.createFromAsset(
            assets,
            "Roboto-Medium.ttf"
        ))

        // The collapsing title starts disabled, because tvTitle shows the program name while the
        // bar is expanded. The offset listener below switches the title on once the bar is nearly
        // collapsed.
        collapsingToolbar.title = null
        collapsingToolbar.setTitleEnabled(false)

        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle?.text = programName

        // The home-as-up arrow set here is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }

        val appBarLayout = findViewById<AppBarLayout>(R.id.appbar)
        val collapseContainer = findViewById<View>(R.id.collapse_container)

        // Branding colors apply only when Helper reports branding and the device runs Lollipop or
        // later, since indeterminateTintList needs API 21. Color.parseColor throws
        // IllegalArgumentException if Helper returns a string it cannot parse.
        if (Helper.isAppBranding(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val progress = findViewById<ProgressBar>(R.id.pb_listProgressBar)
                progress.indeterminateTintList = ColorStateList.valueOf(
                    Color.parseColor(
                        Helper.getBrandColorCodeDark(
                            this
                        )
                    )
                )
                collapseContainer.setBackgroundColor(
                    Color.parseColor(
                        Helper.getBrandColorCode(this)
                    )
                )
            }

        }

        // Shows the program name in the toolbar only when the bar is almost fully collapsed, so it
        // never appears twice alongside tvTitle.
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(
                appBarLayout: AppBarLayout?,
                offset: Int
            ) {
                // offset is 0 when the bar is fully expanded and grows more negative as it
                // collapses. For example, a range of 500 with an offset of -495 gives 0.99, which
                // shows the title, while an offset of -490 gives exactly 0.98, which hides it.
                val percent = Math.abs(offset).toFloat() / (appBarLayout?.totalScrollRange as Int)
                val isShow = percent > 0.98
                if (isShow) {
                    collapsingToolbar.title = programName
                } else {
                    collapsingToolbar.title = null
                }
                collapsingToolbar.isTitleEnabled = isShow
            }
        })

        // The animations must be loaded before the listeners below can call expandFabMenu or
        // collapseFabMenu.
        getAnimations()
        // For a facilitator, the floating menu button is hidden when the program has no about
        // text, requirements, learning outcomes or training materials, because every row would
        // stay hidden.
        if (shouldHideFloatingMoreForFacilitator()) {
            findViewById<FloatingActionButton>(R.id.floatingMore)?.hide()
        } else {
            findViewById<FloatingActionButton>(R.id.floatingMore)?.show()
        }

        // Both the plain and the "Fac" variants of each button are wired up. onClick treats the
        // two ids of a pair the same way.
        findViewById<ImageView>(R.id.actionPreview)?.setOnClickListener(this)
        findViewById<FloatingActionButton>(R.id.floatingDiscussion)?.setOnClickListener(this)
        findViewById<FloatingActionButton>(R.id.floatingDiscussionFac)?.setOnClickListener(this)
        findViewById<FloatingActionButton>(R.id.fabWhatYouLearn)?.setOnClickListener(this)
        findViewById<FloatingActionButton>(R.id.fabWhatYouLearnFac)?.setOnClickListener(this)
        findViewById<FloatingActionButton>(R.id.fabAbout)?.setOnClickListener(this)
        findViewById<FloatingActionButton>(R.id.fabAboutFac)?.setOnClickListener(this)
        findViewById<FloatingActionButton>(R.id.fabRequirements)?.setOnClickListener(this)
        findViewById<FloatingActionButton>(R.id.fabRequirementsFac)?.setOnClickListener(this)
        findViewById<FloatingActionButton>(R.id.fabTrainingMaterials)?.setOnClickListener(this)
        findViewById<FloatingActionButton>(R.id.fabTrainingMaterialsFac)?.setOnClickListener(this)


        // isFabMenuOpen decides the direction of the toggle. Only expandFabMenu and
        // collapseFabMenu change it, so the button and the overlay stay in step.
        findViewById<FloatingActionButton>(R.id.floatingMore)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (isFabMenuOpen) {
                        collapseFabMenu()
                    } else {
                        expandFabMenu()
                    }
                }
            })

        // A tap on the dimmed overlay behind the menu closes the menu.
        findViewById<View>(R.id.fabBGLayout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                collapseFabMenu()
            }
        })

        val recyclerView: RecyclerView = findViewById(R.id.recycler_view_courses)
        val adapter = FacilitatorCourseListAdapter(this, true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The list comes straight from the intent and may be null.
        adapter.swapList(facilitatorCourseList)
    }

    // Expands fab menu items
    private fun expandFabMenu() {
        // Each call looks up its views again rather than caching them in fields.
        val floatingMore =
            findViewById<FloatingActionButton>(R.id.floatingMore)
        val discussionLayout = findViewById<LinearLayout>(R.id.discussionLayout)
        val aboutLayout = findViewById<LinearLayout>(R.id.aboutLayout)
        val requirementsLayout = findViewById<LinearLayout>(R.id.requirementsLayout)
        val whatYouLearnLayout = findViewById<LinearLayout>(R.id.whatYouLearnLayout)
        val trainingMaterialsLayout = findViewById<LinearLayout>(R.id.trainingMaterialsLayout)
        val fabBGLayout = findViewById<View>(R.id.fabBGLayout)

        // Spins the menu button half a turn over 300 ms; the overshoot tension of 10 makes it
        // swing past 180° and settle back. withLayer uses a hardware layer while the animation
        // runs.
        val animator = ViewCompat.animate(floatingMore)
        animator.rotation(180.0f)
        animator.withLayer()
        animator.setDuration(300).setInterpolator(OvershootInterpolator(10.0f)).start()

        // The open animation starts on all nine rows, including rows that stay GONE below, and all
        // of them share one Animation instance.
        discussionLayout.startAnimation(fabOpenAnimation)
        aboutLayout.startAnimation(fabOpenAnimation)
        findViewById<LinearLayout>(R.id.aboutLayoutFac).startAnimation(fabOpenAnimation)
        requirementsLayout.startAnimation(fabOpenAnimation)
        findViewById<LinearLayout>(R.id.requirementsLayoutFac).startAnimation(fabOpenAnimation)
        whatYouLearnLayout.startAnimation(fabOpenAnimation)
        findViewById<LinearLayout>(R.id.whatYouLearnLayoutFac).startAnimation(fabOpenAnimation)
        trainingMaterialsLayout.startAnimation(fabOpenAnimation)
        findViewById<LinearLayout>(R.id.trainingMaterialsLayoutFac).startAnimation(fabOpenAnimation)

        if (isFromFacilitator) {
            discussionLayout.visibility = View.GONE
        } else {
            discussionLayout.visibility = View.VISIBLE
        }

        // A row is shown only when its content is non-empty. Rows left out here keep the GONE
        // state that collapseFabMenu set, so a program with only requirements shows just
        // requirementsLayoutFac.
        if (aboutCourse != null && aboutCourse!!.length > 0) {
            if (isFromFacilitator) {
                findViewById<LinearLayout>(R.id.aboutLayoutFac)?.visibility = View.VISIBLE
            } else {
                aboutLayout.visibility = View.VISIBLE
            }
        }
        if (courseRequirements != null && courseRequirements!!.length > 0) {
            if (isFromFacilitator) {
                findViewById<LinearLayout>(R.id.requirementsLayoutFac)?.visibility = View.VISIBLE
            } else {
                requirementsLayout.visibility = View.VISIBLE
            }

        }
        if (whatILearn != null && whatILearn!!.length > 0) {
            if (isFromFacilitator) {
                findViewById<LinearLayout>(R.id.whatYouLearnLayoutFac)?.visibility = View.VISIBLE
            } else {
                whatYouLearnLayout.visibility = View.VISIBLE
            }

        }
        if (trainingMaterialVoList != null && trainingMaterialVoList!!.size > 0) {
            if (isFromFacilitator) {
                findViewById<LinearLayout>(R.id.trainingMaterialsLayoutFac)?.visibility =
                    View.VISIBLE
            } else {
                trainingMaterialsLayout.visibility = View.VISIBLE
            }

        }
        // Listeners are set again on every expand. Setting a listener replaces the previous one,
        // so repeated expands do not stack handlers.
        discussionLayout.setOnClickListener(this)
        aboutLayout.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.aboutLayoutFac).setOnClickListener(this)
        requirementsLayout.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.requirementsLayoutFac).setOnClickListener(this)
        whatYouLearnLayout.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.whatYouLearnLayoutFac).setOnClickListener(this)
        trainingMaterialsLayout.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.trainingMaterialsLayoutFac).setOnClickListener(this)
        // The visible overlay both catches outside taps and serves as the "menu open" flag that
        // onClick checks before it starts any detail screen.
        fabBGLayout.visibility = View.VISIBLE
        isFabMenuOpen = true
    }

    // Collapses fab menu items
    private fun collapseFabMenu() {
        val floatingMore =
            findViewById<FloatingActionButton>(R.id.floatingMore)
        val discussionLayout = findViewById<LinearLayout>(R.id.discussionLayout)
        val aboutLayout = findViewById<LinearLayout>(R.id.aboutLayout)
        val requirementsLayout = findViewById<LinearLayout>(R.id.requirementsLayout)
        val whatYouLearnLayout = findViewById<LinearLayout>(R.id.whatYouLearnLayout)
        val trainingMaterialsLayout = findViewById<LinearLayout>(R.id.trainingMaterialsLayout)
        val fabBGLayout = findViewById<View>(R.id.fabBGLayout)

        // Rotates the button back to 0° with the same timing and overshoot as the expand.
        val animator = ViewCompat.animate(floatingMore)
        animator.rotation(0.0f)
        animator.withLayer()
        animator.setDuration(300).setInterpolator(OvershootInterpolator(10.0f)).start()

        discussionLayout.startAnimation(fabCloseAnimation)
        aboutLayout.startAnimation(fabCloseAnimation)
        findViewById<LinearLayout>(R.id.aboutLayoutFac).startAnimation(fabCloseAnimation)
        requirementsLayout.startAnimation(fabCloseAnimation)
        findViewById<LinearLayout>(R.id.requirementsLayoutFac).startAnimation(fabCloseAnimation)
        whatYouLearnLayout.startAnimation(fabCloseAnimation)
        findViewById<LinearLayout>(R.id.whatYouLearnLayoutFac).startAnimation(fabCloseAnimation)
        trainingMaterialsLayout.startAnimation(fabCloseAnimation)
        findViewById<LinearLayout>(R.id.trainingMaterialsLayoutFac).startAnimation(fabCloseAnimation)

        // Every row, in both variants, is set GONE whatever its content, so the next expand starts
        // from a clean state and re-shows only the rows with content.
        discussionLayout.visibility = View.GONE
        aboutLayout.visibility = View.GONE
        findViewById<LinearLayout>(R.id.aboutLayoutFac)?.visibility = View.GONE
        requirementsLayout.visibility = View.GONE
        findViewById<LinearLayout>(R.id.requirementsLayoutFac)?.visibility = View.GONE
        whatYouLearnLayout.visibility = View.GONE
        findViewById<LinearLayout>(R.id.whatYouLearnLayoutFac)?.visibility = View.GONE

        trainingMaterialsLayout.visibility = View.GONE
        findViewById<LinearLayout>(R.id.trainingMaterialsLayoutFac)?.visibility = View.GONE
        // Hiding the overlay makes onClick ignore taps on menu ids until the menu is expanded
        // again.
        fabBGLayout.visibility = View.GONE

        isFabMenuOpen = false
    }

    // Animations initialization
    private fun getAnimations() {
        fabOpenAnimation = AnimationUtils.loadAnimation(this, R.anim.fab_open)
        fabCloseAnimation = AnimationUtils.loadAnimation(this, R.anim.fab_close)
    }


    /**
     * Returns true only when isFromFacilitator is set and all four sources are null or empty. A
     * single non-empty source, for example requirements "Laptop", returns false and keeps the
     * button shown.
     */
    private fun shouldHideFloatingMoreForFacilitator(): Boolean {
        if (!isFromFacilitator) {
            return false
        }

        var shouldHide = true
        if (aboutCourse != null && aboutCourse!!.length > 0) {
            shouldHide = false
        }

        if (courseRequirements != null && courseRequirements!!.length > 0) {
            shouldHide = false
        }

        if (whatILearn != null && whatILearn!!.length > 0) {
            shouldHide = false
        }

        if (trainingMaterialVoList != null && trainingMaterialVoList!!.size > 0) {
            shouldHide = false
        }

        return shouldHide
    }

    /*
 *  Checks whether url is related with Video
 *
 * */
    private fun isVideoUrl(videoUrl: String): Boolean {
        var isVideo = false
        val index = videoUrl.lastIndexOf(".")
        val fileExt = videoUrl.substring(index)
        // The comparison is case-sensitive, so ".MP4" does not match. The list also contains audio
        // extensions such as ".ogg" and ".wma", which count as video here.
        when (fileExt) {
            ".3g2", ".3gp", ".f4a", ".f4b", ".f4v", ".m4b", ".m4r", ".m4v", ".mp4", ".mov", ".oga", ".ogg", ".ogv", ".ogx", ".wma", ".wmv", ".3gp2", ".3gpp", ".mp4a", ".webm", ".3gpp2" -> isVideo = true
        }
        return isVideo
    }

    override fun onClick(view: View) {

        val viewId = view.id

        when (viewId) {

            // Every detail branch below acts only while fabBGLayout is visible, that is, while the
            // menu is expanded. A tap on one of these ids while the menu is collapsed does
            // nothing.
            R.id.aboutLayout, R.id.aboutLayoutFac, R.id.fabAbout, R.id.fabAboutFac -> {
                val fabBGLayout = findViewById<View>(R.id.fabBGLayout)

                if (fabBGLayout != null && fabBGLayout.visibility == View.VISIBLE) {
                    val intent = Intent(this, CourseExtraDetailActivity::class.java)
                    // FLAG_ACTIVITY_CLEAR_TOP brings back an existing CourseExtraDetailActivity in
                    // this task, clearing the activities above it, instead of stacking another
                    // copy. The same holds for each branch that sets this flag.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    // CourseExtraDetailActivity receives the section title as "FragmentName" and
                    // the section text as "Description". The requirements and what-you-learn
                    // branches below differ only in the title string and the text they send.
                    intent.putExtra("FragmentName", getString(R.string.about_program).toString())
                    intent.putExtra("CourseName", programName)
                    intent.putExtra("Description", aboutCourse)
                    startActivity(intent)
                }
            }

            R.id.requirementsLayout, R.id.requirementsLayoutFac, R.id.fabRequirements, R.id.fabRequirementsFac -> {
                val fabBGLayout = findViewById<View>(R.id.fabBGLayout)

                if (fabBGLayout != null && fabBGLayout.visibility == View.VISIBLE) {
                    val intent = Intent(this, CourseExtraDetailActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.putExtra("FragmentName", getString(R.string.requirements).toString())
                    intent.putExtra("CourseName", programName)
                    intent.putExtra("Description", courseRequirements)
                    startActivity(intent)
                }
            }

            R.id.whatYouLearnLayout, R.id.whatYouLearnLayoutFac, R.id.fabWhatYouLearn, R.id.fabWhatYouLearnFac -> {
                val fabBGLayout = findViewById<View>(R.id.fabBGLayout)

                if (fabBGLayout != null && fabBGLayout.visibility == View.VISIBLE) {
                    val intent = Intent(this, CourseExtraDetailActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.putExtra("FragmentName", getString(R.string.what_you_learn).toString())
                    intent.putExtra("CourseName", programName)
                    intent.putExtra("Description", whatILearn)
                    startActivity(intent)
                }
            }

            R.id.trainingMaterialsLayout, R.id.trainingMaterialsLayoutFac, R.id.fabTrainingMaterials, R.id.fabTrainingMaterialsFac -> {
                val fabBGLayout = findViewById<View>(R.id.fabBGLayout)

                if (fabBGLayout != null && fabBGLayout.visibility == View.VISIBLE) {
                    val intent = Intent(this, CourseExtraDetailActivity::class.java)
                    // The list is copied into an ArrayList because putParcelableArrayListExtra
                    // takes that type. A null source list becomes an empty list, so the receiver
                    // always finds the extra.
                    val list = ArrayList<TrainingMaterialVo>()
                    if (trainingMaterialVoList != null && !trainingMaterialVoList!!.isEmpty()) {
                        list.addAll(trainingMaterialVoList!!)
                    }
                    intent.putParcelableArrayListExtra(
                        "TrainingMaterials", list
                    )
                    intent.putExtra(
                        "FragmentName",
                        getString(R.string.training_materials).toString()
                    )
                    intent.putExtra("CourseName", programName)
                    startActivity(intent)
                }
            }

            R.id.actionPreview -> {
                // This checks only for an empty URL, while onCreate also rejects "null" when it
                // decides whether the icon is shown.
                if (previewVideoUrl != null && !previewVideoUrl!!.isEmpty()) {
                    var intent: Intent

                    // The checks run in order: a Vimeo player URL first, then a YouTube URL, then
                    // the file extension, then the attachment viewer for anything else.
                    if (previewVideoUrl!!.contains("player.vimeo.com")) {
                        // For Vimeo, MediaActivityNew receives the id that Helper extracts rather
                        // than the full URL, with isFromDirectUrl set to false.
                        val videoId = Helper.getVimeoVideoId(previewVideoUrl!!)
                        intent = Intent(this, MediaActivityNew::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        intent.putExtra("CourseId", programId)
                        intent.putExtra("video_url", videoId)
                        intent.putExtra("CourseTitle", programName)
                        intent.putExtra("EventId", programId)
                        intent.putExtra("isFromDirectUrl", false)
                        intent.putExtra("isFromTraining", true)
                        intent.putExtra("proctoring_required", false)
                        startActivityForResult(intent, 0)
                    } else if (previewVideoUrl!!.contains("www.youtube.com")) {
                        // For YouTube, the full URL goes to YouTubeVideoPlayerActivity, and
                        // isFromDirectUrl stays false.
                        intent = Intent(this, YouTubeVideoPlayerActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        intent.putExtra("CourseId", programId)
                        intent.putExtra("video_url", previewVideoUrl)
                        intent.putExtra("CourseTitle", programName)
                        intent.putExtra("EventId", programId)
                        intent.putExtra("CourseTitle", programName)
                        intent.putExtra("isFromDirectUrl", false)
                        intent.putExtra("isFromTraining", true)
                        intent.putExtra("proctoring_required", false)
                        startActivityForResult(intent, 0)
                    } else {
                        // The flag makes sure exactly one screen opens: MediaActivityNew for a
                        // recognised extension, otherwise AttachmentDetailActivity as the fallback
                        // viewer.
                        var isVideo = false
                        // The contains(".") check guards isVideoUrl's substring call. For a URL
                        // with a matching extension, the raw URL goes to MediaActivityNew with
                        // isFromDirectUrl set to true.
                        if (previewVideoUrl!!.contains(".") && isVideoUrl(previewVideoUrl!!)) {
                            isVideo = true
                            intent = Intent(this, MediaActivityNew::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            intent.putExtra("CourseId", programId)
                            intent.putExtra("video_url", previewVideoUrl)
                            intent.putExtra("CourseTitle", programName)
                            intent.putExtra("EventId", programId)
                            intent.putExtra("isFromDirectUrl", true)
                            intent.putExtra("isFromTraining", true)
                            intent.putExtra("proctoring_required", false)
                            startActivityForResult(intent, 0)
                        }

                        if (!isVideo) {
                            intent = Intent(this, AttachmentDetailActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            intent.putExtra("FileName", programName)
                            intent.putExtra("FileUrl", previewVideoUrl)
                            intent.putExtra(
                                "CourseTitle",
                                programName
                            )
                            intent.putExtra("CourseId", programId)
                            intent.putExtra("EventId", programId)
                            intent.putExtra("proctoring_required", false)
                            intent.putExtra("IsFromFacilitator", isFromFacilitator)
                            intent.putExtra("isFromCourseComponents", false)
                            intent.putExtra("IsAttachmentDownloadable", false)
                            startActivityForResult(intent, 0)
                        }
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // After the up arrow triggers onBackPressed, the call still falls through to super,
            // and super's return value is what the method returns.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
