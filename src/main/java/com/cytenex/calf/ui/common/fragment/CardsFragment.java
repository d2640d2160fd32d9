/*
 * Shows a grid of flash cards for one course, module and event, along with a completion
 * percentage, card and quiz counts and a collapsing toolbar header. onCreate reads the title and
 * the three ids from the fragment arguments. onViewCreated prepares the header and starts
 * FlashCardsAsync, which fetches a FlashCardVo on a pool thread using those ids as request
 * parameters. On success the task hands the result to initializeView, which fills the progress
 * row, counts and description and gives the card list to CardsAdapter. The adapter marks each card
 * as open, locked or a quiz. Opening a card writes its position and fm_id into this fragment's
 * arguments and asks FlashCardsActivity to show the detail screen.
 */
package com.cytenex.calf.ui.common.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener;
import com.cytenex.calf.R;
import com.cytenex.calf.model.FlashCard;
import com.cytenex.calf.model.FlashCardVo;
import com.cytenex.calf.ui.common.activity.FlashCardsActivity;
import com.cytenex.calf.utilities.CalfApplication;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfService;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;
import com.cytenex.calf.utilities.viemo.CalfCollapsingToolBarLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONException;

public final class CardsFragment extends BaseFragment {
    /**
     * Header text shown in tvTitle. It starts empty, and onCreate replaces it with the CourseTitle
     * argument, or the flash_cards string when that key is missing.
     */
    private String title = "";
    /**
     * These three ids become the request parameters. The constructor's zero defaults are always
     * overwritten in onCreate, and they turn into null when the fragment has no arguments, which
     * makes the fetch throw.
     */
    private Integer courseId;
    private Integer moduleId;
    private Integer eventId;

    public CardsFragment() {
        Integer zero = 0;
        this.courseId = zero;
        this.moduleId = zero;
        this.eventId = zero;
    }

    /**
     * Uses the shared thread pool rather than AsyncTask's serial executor, so this fetch does not
     * wait behind other tasks. Each call creates a new task, and onViewCreated calls it each time
     * the view is created.
     */
    private final void callAsync() {
        new FlashCardsAsync(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Fills the screen from a successful fetch. FlashCardsAsync.onPostExecute calls it only after
     * confirming getView() is non-null, and getView() is used unchecked throughout. A null card
     * list raises NullPointerException before anything is shown.
     */
    private final void initializeView(FlashCardVo data) {
        List<FlashCard> flashCards = data.getFlashCardList();
        if (flashCards == null) {
            Intrinsics.throwNpe();
        }

        Iterator<FlashCard> iterator = flashCards.iterator();

        // count the cards that are already completed or seen
        int completedCount;
        // The completed flag is tested first, so a completed card that was never seen still
        // counts. Only cards with both flags false are skipped.
        for (completedCount = 0; iterator.hasNext(); ) {
            FlashCard card = (FlashCard) iterator.next();
            if (!card.getCompleted()) {
                if (!card.getSeen()) {
                    continue;
                }
            }
            ++completedCount;
        }

        float completed = (float) completedCount;
        Integer total;
        // The total is re-read from the same list, and a null list throws before the division
        // below.
        List<FlashCard> cardList = data.getFlashCardList();
        if (cardList != null) {
            total = cardList.size();
        } else {
            total = null;
        }

        if (total == null) {
            Intrinsics.throwNpe();
        }

        // The percentage is truncated, not rounded: 3 completed of 8 gives 3/8*100 = 37.5 and
        // shows 37. An empty list gives 0/0, which is NaN in float, and the int cast of NaN is 0,
        // so the bar shows 0%.
        int progress = (int) (completed / (float) total * (float) 100);
        ProgressBar progressBar = (ProgressBar) this.getView().findViewById(R.id.cardProgressBar);
        if (progressBar != null) {
            progressBar.invalidate();
        }

        Drawable drawable;
        ProgressBar progressBar1;
        drawable = null;
        // mutate gives this bar's progress drawable its own state, so changes to it do not reach
        // other views that load the same drawable resource.
        progressBar1 = (ProgressBar) this.getView().findViewById(R.id.cardProgressBar);
        if (progressBar1 != null) {
            drawable = progressBar1.getProgressDrawable();
            if (drawable != null) {
                drawable.mutate();
            }
        }

        progressBar = (ProgressBar) this.getView().findViewById(R.id.cardProgressBar);
        if (progressBar != null) {
            progressBar.setOnClickListener(null);
        }

        progressBar = (ProgressBar) this.getView().findViewById(R.id.cardProgressBar);
        if (progressBar != null) {
            // A maximum of 100 matches the percentage scale, so the computed value can be used
            // directly. Primary and secondary progress receive the same value.
            progressBar.setMax(100);
        }

        progressBar = (ProgressBar) this.getView().findViewById(R.id.cardProgressBar);
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }

        progressBar = (ProgressBar) this.getView().findViewById(R.id.cardProgressBar);
        if (progressBar != null) {
            progressBar.setSecondaryProgress(progress);
        }

        StringBuilder progresssb = new StringBuilder();
        progresssb.append(progress);
        progresssb.append("%");
        String progressValue = progresssb.toString();
        TextView tvLineProgress = (TextView) this.getView().findViewById(R.id.tvLineProgress);
        if (tvLineProgress != null) {
            tvLineProgress.setText(progressValue);
        }

        // The animation is built with bounds 0 and progress and lasts one second. It starts after
        // setProgress has already stored the final value.
        Animation anim = (Animation) (new Helper.ProgressBarAnimation((ProgressBar) this.getView().findViewById(R.id.cardProgressBar), 0.0F, (float) progress));
        anim.setDuration(1000L);
        ProgressBar animatedBar = (ProgressBar) this.getView().findViewById(R.id.cardProgressBar);
        if (animatedBar != null) {
            animatedBar.startAnimation(anim);
        }

        // If the context is gone, the label stays null and StringBuilder appends it as the text
        // null. The result is the label, a space, then the count. Both counts come from the server
        // fields getCardCount and getQuizCount, not from the list size.
        StringBuilder cardBuilder = new StringBuilder();
        Context cardContext = this.getContext();
        String label = null;
        if (cardContext != null) {
            label = cardContext.getString(R.string.cards_colon);
        }

        String cardCount = cardBuilder.append(label).append(" ").append(data.getCardCount()).toString();
        StringBuilder quizBuilder = new StringBuilder();
        Context quizContext = this.getContext();
        label = null;
        if (quizContext != null) {
            label = quizContext.getString(R.string.quizzes_colon);
        }

        String quizCount = quizBuilder.append(label).append(" ").append(data.getQuizCount()).toString();
        TextView tvCardCount = (TextView) this.getView().findViewById(R.id.tvCardCount);
        if (tvCardCount != null) {
            tvCardCount.setText(cardCount);
        }

        TextView tvQuizCount = (TextView) this.getView().findViewById(R.id.tvQuizCount);
        if (tvQuizCount != null) {
            tvQuizCount.setText(quizCount);
        }

        RecyclerView recyclerView = (RecyclerView) this.getView().findViewById(R.id.recyclerViewCards);
        if (recyclerView != null) {
            // Three columns. Each initializeView call replaces both the layout manager and the
            // adapter, so a repeated fetch rebuilds the grid from the new list.
            recyclerView.setLayoutManager((RecyclerView.LayoutManager) (new GridLayoutManager(this.getContext(), 3)));
        }

        CardsFragment.CardsAdapter adapter = new CardsFragment.CardsAdapter(data.getFlashCardList());
        recyclerView = (RecyclerView) this.getView().findViewById(R.id.recyclerViewCards);
        if (recyclerView != null) {
            recyclerView.setAdapter((RecyclerView.Adapter) adapter);
        }

        TextView tvDescription = (TextView) this.getView().findViewById(R.id.tvDescription);
        if (tvDescription != null) {
            tvDescription.setText(data.getDescription());
        }

        // The toolbar in this fragment's layout becomes the activity's action bar, with the up
        // arrow on and the built-in title off, because the collapsing toolbar draws the title
        // instead. The cast throws ClassCastException if the host is not an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) this.getActivity();
        if (activity != null) {
            activity.setSupportActionBar((Toolbar) this.getView().findViewById(R.id.toolbar));
        }

        if (activity != null) {
            ActionBar bar = activity.getSupportActionBar();
            if (bar != null) {
                bar.setDisplayHomeAsUpEnabled(true);
            }
        }

        if (activity != null) {
            ActionBar bar = activity.getSupportActionBar();
            if (bar != null) {
                bar.setDisplayShowTitleEnabled(false);
            }
        }

        // appBarLayout stays null when the view has no such id, and then no offset listener is
        // added below.
        AppBarLayout appBarLayout = null;
        View rootView = this.getView();
        if (rootView != null) {
            appBarLayout = (AppBarLayout) rootView.findViewById(com.cytenex.licious_academy.R.id.appbar);
        }

        View collapseContainer = null;
        View containerRoot = this.getView();
        if (containerRoot != null) {
            collapseContainer = containerRoot.findViewById(R.id.collapse_container);
        }

        // Branding colors apply only when branding is on and the platform is API 21 or later,
        // which setIndeterminateTintList requires. The dark color tints the loading spinner and
        // the regular color fills the header container. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        if (Helper.isAppBranding((Context) this.getContext()) && Build.VERSION.SDK_INT >= 21) {
            ProgressBar listProgressBar = null;
            rootView = ((CardsFragment) this).getView();
            if (rootView != null) {
                listProgressBar = (ProgressBar) rootView.findViewById(R.id.pb_listProgressBar);
            }

            int brandColor = Color.parseColor((String) Helper.getBrandColorCodeDark((Context) this.getContext()));
            if (listProgressBar != null) {
                listProgressBar.setIndeterminateTintList(ColorStateList.valueOf(brandColor));
            }

            brandColor = Color.parseColor(Helper.getBrandColorCode((Context) this.getContext()));
            if (collapseContainer != null) {
                collapseContainer.setBackgroundColor(brandColor);
            }
        }

        if (appBarLayout != null) {
            // Shows the card set title in the collapsing toolbar only when the bar is almost fully
            // collapsed, and clears it otherwise. Each initializeView call adds one more listener
            // to the same app bar.
            appBarLayout.addOnOffsetChangedListener((OnOffsetChangedListener) (new OnOffsetChangedListener() {
                public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    float offset = (float) Math.abs(verticalOffset);
                    Integer scrollRange = null;
                    if (appBarLayout != null) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }

                    if (scrollRange == null) {
                        Intrinsics.throwNpe();
                    }

                    // Example: with a total scroll range of 400, an offset of -395 gives 0.9875
                    // and shows the title, while -390 gives 0.975 and hides it. A range of 0 with
                    // offset 0 gives NaN, which fails the comparison, so the title stays hidden.
                    double progressPercentage = (double) (offset / (float) scrollRange);
                    // The toolbar is looked up on every offset change, so getView() must still be
                    // non-null whenever the app bar scrolls.
                    CalfCollapsingToolBarLayout collapsingToolbar = (CalfCollapsingToolBarLayout) CardsFragment.this.getView().findViewById(R.id.collapsingToolbar);
                    if (progressPercentage > 0.98) {
                        if (collapsingToolbar != null) {
                            collapsingToolbar.setTitle((CharSequence) data.getTitle());
                        }

                        collapsingToolbar = (CalfCollapsingToolBarLayout) CardsFragment.this.getView().findViewById(R.id.collapsingToolbar);
                        if (collapsingToolbar != null) {
                            collapsingToolbar.setTitleEnabled(true);
                        }
                    } else {
                        if (collapsingToolbar != null) {
                            collapsingToolbar.setTitle((CharSequence) null);
                        }

                        collapsingToolbar = (CalfCollapsingToolBarLayout) CardsFragment.this.getView().findViewById(R.id.collapsingToolbar);
                        if (collapsingToolbar != null) {
                            collapsingToolbar.setTitleEnabled(false);
                        }
                    }
                }
            }));
        }
    }

    /**
     * FlashCardsAsync calls these getters on its pool thread to build the course_id, event_id and
     * module_id parameters.
     */
    public final Integer getCourseId() {
        return this.courseId;
    }

    public final Integer getEventId() {
        return this.eventId;
    }

    public final Integer getModuleId() {
        return this.moduleId;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Sets the options menu flag again, as onCreate already does, so toolbar item selections reach
     * onOptionsItemSelected.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        Bundle args = this.getArguments();
        // Each argument is read separately. Missing keys fall back to the flash_cards string and
        // to 0. With no arguments bundle at all, the title and all three ids become null.
        this.title = args != null ? args.getString("CourseTitle", this.getString(R.string.flash_cards)) : null;
        args = this.getArguments();
        this.courseId = args != null ? args.getInt("CourseId", 0) : null;
        args = this.getArguments();
        this.moduleId = args != null ? args.getInt("ModuleId", 0) : null;
        args = this.getArguments();
        this.eventId = args != null ? args.getInt("EventId", 0) : null;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated without attaching, because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_cards, container, false);
    }

    /**
     * For item id 16908332 the activity's back handling runs first. The item is passed to super in
     * both branches, so the result is always whatever the base class returns.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() != 16908332) {
            return super.onOptionsItemSelected(item);
        } else {
            ComponentActivity activity = this.getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }

            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Prepares the collapsing header and then starts the fetch. The collapsing title is cleared
     * and disabled here, so only tvTitle shows the title until the offset listener from
     * initializeView turns it on.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Context context = this.getContext();
        Typeface typeface = Typeface.createFromAsset(context != null ? context.getAssets() : null, "Roboto-Medium.ttf");
        // The medium typeface applies only to the expanded title of the collapsing toolbar.
        CalfCollapsingToolBarLayout collapsingToolbar = (CalfCollapsingToolBarLayout) this.getView().findViewById(R.id.collapsingToolbar);
        if (collapsingToolbar != null) {
            collapsingToolbar.setExpandedTitleTypeface(typeface);
        }
        collapsingToolbar = (CalfCollapsingToolBarLayout) this.getView().findViewById(R.id.collapsingToolbar);
        if (collapsingToolbar != null) {
            collapsingToolbar.setTitle((CharSequence) null);
        }
        collapsingToolbar = (CalfCollapsingToolBarLayout) this.getView().findViewById(R.id.collapsingToolbar);
        if (collapsingToolbar != null) {
            collapsingToolbar.setTitleEnabled(false);
        }
        TextView tvTitle = (TextView) this.getView().findViewById(R.id.tvTitle);
        if (tvTitle != null) {
            tvTitle.setText(this.title);
        }

        // The fetch starts only after the view exists, so onPreExecute can show the spinner and
        // hide the grid inside the inflated layout.
        this.callAsync();
    }

    /**
     * Values set through these setters before onCreate are overwritten there from the arguments.
     */
    public final void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public final void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public final void setModuleId(Integer moduleId) {
        this.moduleId = moduleId;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Binds one grid cell per card in the list it is given, and never changes that list. It is an
     * inner class because binding and clicks use the fragment's context, arguments and activity.
     */
    public final class CardsAdapter extends RecyclerView.Adapter<CardsFragment.CardsAdapter.ViewHolder> {
        final List<FlashCard> flashCardList;

        public CardsAdapter(List<FlashCard> flashCardList) {
            this.flashCardList = flashCardList;
        }

        /**
         * For each cell this sets the number and quiz badge, decides whether the cell is locked,
         * loads the image for a seen or completed card and attaches the click handler. Null seen
         * or completed flags raise NullPointerException.
         */
        public void onBindViewHolder(CardsFragment.CardsAdapter.ViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            final FlashCard card;
            List<FlashCard> cards = this.flashCardList;
            if (cards != null) {
                card = (FlashCard) cards.get(position);
            } else {
                card = null;
            }

            // Numbers are 1-based, so the card at position 0 shows 1.
            holder.getTvNo().setText((CharSequence) String.valueOf(position + 1));
            // The type test is a case-sensitive prefix match, so types beginning with quiz get the
            // quiz icon and others get the plain number.
            if (StringsKt.startsWith((card != null ? card.getType() : null), "quiz", false)) {
                holder.getTvNoCanSeen().setVisibility(View.GONE);
                holder.getIvQuiz().setVisibility(View.VISIBLE);
                Boolean isCompleted;
                if (card != null) {
                    isCompleted = card.getCompleted();
                } else {
                    isCompleted = null;
                }

                if (isCompleted == null) {
                    Intrinsics.throwNpe();
                }

                // A completed quiz shows the tick icon and the tvQuiz label. An unfinished quiz
                // shows the assessment icon and hides the label.
                if (isCompleted) {
                    holder.getTvQuiz().setVisibility(View.VISIBLE);
                    holder.getIvQuiz().setImageDrawable(ContextCompat.getDrawable(CardsFragment.this.getContext(), R.drawable.ic_tick_white));
                } else {
                    holder.getTvQuiz().setVisibility(View.GONE);
                    holder.getIvQuiz().setImageDrawable(ContextCompat.getDrawable(CardsFragment.this.getContext(), R.drawable.ic_assessment));
                }
            } else {
                holder.getTvNoCanSeen().setVisibility(View.VISIBLE);
                holder.getIvQuiz().setVisibility(View.GONE);
                holder.getTvNoCanSeen().setText((CharSequence) String.valueOf(position + 1));
            }

            Boolean visiblity;
            if (card != null) {
                visiblity = card.getSeen();
            } else {
                visiblity = null;
            }

            if (visiblity == null) {
                Intrinsics.throwNpe();
            }

            RequestCreator requestCreator;
            // Lock rule: a card that is neither seen nor completed stays open only if it is first
            // or the card before it is seen or completed. Example: flags seen, seen, none, none
            // for positions 0 to 3 leave position 2 open and lock position 3. These cards skip the
            // image block and load no image.
            if (!visiblity.booleanValue() && !card.getCompleted()) {
                if (position != 0) {
                    List<FlashCard> previousCards = this.flashCardList;
                    FlashCard flashCard = null;
                    if (previousCards != null) {
                        flashCard = (FlashCard) previousCards.get(position - 1);
                    }

                    if (flashCard != null) {
                        visiblity = flashCard.getSeen();
                    } else {
                        visiblity = null;
                    }

                    if (visiblity == null) {
                        Intrinsics.throwNpe();
                    }

                    if (!visiblity.booleanValue() && !flashCard.getCompleted()) {
                        holder.getLlCanSeenLayout().setVisibility(View.GONE);
                        holder.getLlNotSeenLayout().setVisibility(View.VISIBLE);
                    } else {
                        holder.getLlCanSeenLayout().setVisibility(View.VISIBLE);
                        holder.getLlNotSeenLayout().setVisibility(View.GONE);
                    }
                } else {
                    holder.getLlCanSeenLayout().setVisibility(View.VISIBLE);
                    holder.getLlNotSeenLayout().setVisibility(View.GONE);
                }
            } else {
                // For a seen or completed card the not-seen layout is hidden, and the can-seen
                // layout is kept only for quizzes.
                holder.getLlNotSeenLayout().setVisibility(View.GONE);
                if (StringsKt.startsWith(card.getType(), "quiz", false)) {
                    holder.getLlCanSeenLayout().setVisibility(View.VISIBLE);
                } else {
                    holder.getLlCanSeenLayout().setVisibility(View.GONE);
                }

                // Image choice: the front image when non-empty, otherwise the back image when
                // non-empty, otherwise the placeholder through Picasso.get(). If the chosen URL is
                // non-empty but the application is not a CalfApplication or has no Picasso, the
                // block exits without loading, and the back image is not tried after the front
                // one.
                label149:
                {
                    if (card.getFrontImage() != null) {
                        CharSequence frontImage = card.getFrontImage();
                        Boolean isFrontImagePresent;
                        if (frontImage != null) {
                            isFrontImagePresent = frontImage.length() > 0;
                        } else {
                            isFrontImagePresent = null;
                        }

                        if (isFrontImagePresent == null) {
                            Intrinsics.throwNpe();
                        }

                        if (isFrontImagePresent) {
                            Context frontContext = CardsFragment.this.getContext();
                            CalfApplication frontApplication;
                            if (frontContext != null) {
                                Context frontAppContext = frontContext.getApplicationContext();
                                if (frontAppContext instanceof CalfApplication) {
                                    frontApplication = (CalfApplication) frontAppContext;
                                } else {
                                    frontApplication = null;
                                }
                            } else {
                                frontApplication = null;
                            }

                            if (frontApplication != null) {
                                Picasso picasso = frontApplication.getPicasso();
                                if (picasso != null) {
                                    requestCreator = picasso.load(card.getFrontImage());
                                    if (requestCreator != null) {
                                        // The placeholder drawable is shown in the cell while the
                                        // download runs.
                                        requestCreator.placeholder(R.drawable.image_placeholder);
                                        if (requestCreator != null) {
                                            requestCreator.into(holder.getIvCardImage());
                                            break label149;
                                        }
                                    }
                                }
                            }
                            break label149;
                        }
                    }

                    if (card.getBackImage() != null) {
                        CharSequence backImage = card.getBackImage();
                        Boolean isBackImageAvailable;
                        if (backImage != null) {
                            isBackImageAvailable = backImage.length() > 0;
                        } else {
                            isBackImageAvailable = null;
                        }

                        if (isBackImageAvailable == null) {
                            Intrinsics.throwNpe();
                        }

                        if (isBackImageAvailable) {
                            Context context = CardsFragment.this.getContext();
                            CalfApplication application;
                            if (context != null) {
                                Context appContext = context.getApplicationContext();
                                if (appContext instanceof CalfApplication) {
                                    application = (CalfApplication) appContext;
                                } else {
                                    application = null;
                                }
                            } else {
                                application = null;
                            }

                            if (application != null) {
                                Picasso picasso = application.getPicasso();
                                if (picasso != null) {
                                    requestCreator = picasso.load(card.getBackImage());
                                    if (requestCreator != null) {
                                        requestCreator.placeholder(R.drawable.image_placeholder);
                                        if (requestCreator != null) {
                                            requestCreator.into(holder.getIvCardImage());
                                            break label149;
                                        }
                                    }
                                }
                            }
                            break label149;
                        }
                    }

                    requestCreator = Picasso.get().load(R.drawable.image_placeholder);
                    requestCreator.into(holder.getIvCardImage());
                }
            }

            // position and card are captured at bind time. An unseen card opens only when its
            // can-seen layout is visible, otherwise a toast appears. Example: a completed but
            // unseen plain card has that layout hidden, so tapping it shows the toast.
            holder.getView().setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                public final void onClick(View v) {
                    if (!card.getSeen()) {
                        if (holder.getLlCanSeenLayout().getVisibility() != 0) {
                            Context context = CardsFragment.this.getContext();
                            Context messageContext = CardsFragment.this.getContext();
                            String message = null;
                            if (messageContext != null) {
                                message = messageContext.getString(R.string.please_view_this_cart_to_access_this);
                            }

                            Toast.makeText(context, (CharSequence) message, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // The position and fm_id are written into this fragment's own arguments
                    // bundle, which is then passed on, so they stay in those arguments after
                    // navigation. With no bundle, null is passed to the activity.
                    Bundle args = CardsFragment.this.getArguments();
                    if (args != null) {
                        args.putInt("cardPosition", position);
                    }

                    if (args != null) {
                        args.putInt("fm_id", card.getFmId());
                    }

                    // The cast requires the host to be FlashCardsActivity. The whole card list is
                    // passed together with the bundle.
                    FlashCardsActivity parentActivity = (FlashCardsActivity) CardsFragment.this.getActivity();
                    if (parentActivity != null) {
                        List<FlashCard> allCards = CardsAdapter.this.flashCardList;
                        if (allCards == null) {
                            Intrinsics.throwNpe();
                        }

                        parentActivity.navigateToCardsDetailFragment(allCards, args);
                    }
                }
            }));
        }

        /**
         * viewType is ignored, because every cell uses row_cards.
         */
        public CardsFragment.CardsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cards, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            return new CardsFragment.CardsAdapter.ViewHolder(view);
        }

        /**
         * A null list raises NullPointerException rather than reporting zero items.
         */
        public int getItemCount() {
            List<FlashCard> cards = this.flashCardList;
            Integer count;
            if (cards != null) {
                count = cards.size();
            } else {
                count = null;
            }

            if (count == null) {
                Intrinsics.throwNpe();
            }

            return count;
        }

        /**
         * Looks up each child of row_cards once, so binding does not search the row again. Every
         * lookup is checked, so a missing id fails when the holder is created, not during binding.
         */
        public final class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
            private ImageView ivCardImage;
            private final ImageView ivQuiz;
            private RelativeLayout llCanSeenLayout;
            private RelativeLayout llNotSeenLayout;
            private View view;
            private final TextView tvNo;
            private final TextView tvNoCanSeen;
            private final TextView tvQuiz;

            public ViewHolder(View view) {
                super(view);
                Intrinsics.checkNotNullParameter(view, "view");
                this.view = view;
                // The image field is found by ivCardImageFront and the quiz icon by ivQuizCan. The
                // field names differ from these layout ids.
                View found = this.view.findViewById(R.id.ivCardImageFront);
                Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.ivCardImageFront)");
                this.ivCardImage = (ImageView) found;
                found = this.view.findViewById(R.id.llNotSeenLayout);
                Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.llNotSeenLayout)");
                this.llNotSeenLayout = (RelativeLayout) found;
                found = this.view.findViewById(R.id.llCanSeenLayout);
                Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.llCanSeenLayout)");
                this.llCanSeenLayout = (RelativeLayout) found;
                found = this.view.findViewById(R.id.tvNo);
                Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.tvNo)");
                this.tvNo = (TextView) found;
                found = this.view.findViewById(R.id.tvNoCanSeen);
                Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.tvNoCanSeen)");
                this.tvNoCanSeen = (TextView) found;
                found = this.view.findViewById(R.id.ivQuizCan);
                Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.ivQuizCan)");
                this.ivQuiz = (ImageView) found;
                found = this.view.findViewById(R.id.tvQuiz);
                Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.tvQuiz)");
                this.tvQuiz = (TextView) found;
            }

            public final ImageView getIvCardImage() {
                return this.ivCardImage;
            }

            public final ImageView getIvQuiz() {
                return this.ivQuiz;
            }

            public final RelativeLayout getLlCanSeenLayout() {
                return this.llCanSeenLayout;
            }

            public final RelativeLayout getLlNotSeenLayout() {
                return this.llNotSeenLayout;
            }

            public final TextView getTvNo() {
                return this.tvNo;
            }

            public final TextView getTvNoCanSeen() {
                return this.tvNoCanSeen;
            }

            public final TextView getTvQuiz() {
                return this.tvQuiz;
            }

            public final View getView() {
                return this.view;
            }

            /**
             * The setters reject null and replace only the cached reference, not the view inside
             * the row.
             */
            public final void setIvCardImage(ImageView ivCardImage) {
                Intrinsics.checkNotNullParameter(ivCardImage, "<set-?>");
                this.ivCardImage = ivCardImage;
            }

            public final void setLlCanSeenLayout(RelativeLayout llCanSeenLayout) {
                Intrinsics.checkNotNullParameter(llCanSeenLayout, "<set-?>");
                this.llCanSeenLayout = llCanSeenLayout;
            }

            public final void setLlNotSeenLayout(RelativeLayout llNotSeenLayout) {
                Intrinsics.checkNotNullParameter(llNotSeenLayout, "<set-?>");
                this.llNotSeenLayout = llNotSeenLayout;
            }

            public final void setView(View view) {
                Intrinsics.checkNotNullParameter(view, "<set-?>");
                this.view = view;
            }
        }
    }

    /**
     * Fetches the card set off the main thread. It holds the fragment through a WeakReference so
     * the fragment can be collected while the request runs, and the methods re-read the reference
     * before each use because it can clear at any moment.
     */
    private static final class FlashCardsAsync extends AsyncTask<Void, Void, Response<FlashCardVo>> {
        private final WeakReference<CardsFragment> context;

        public FlashCardsAsync(CardsFragment context) {
            super();
            Intrinsics.checkNotNullParameter(context, "context");
            this.context = new WeakReference<>(context);
        }

        /**
         * Builds the course_id, event_id and module_id parameters from the fragment and calls
         * flashCards. Each id must be non-null and the fragment still reachable, otherwise
         * NullPointerException is raised, which is not among the three caught types. A caught
         * CALFException, JSONException or IOException is stored on the fresh Response, which is
         * then returned.
         */
        protected Response<FlashCardVo> doInBackground(Void... p0) {
            Intrinsics.checkNotNullParameter(p0, "p0");
            Response<FlashCardVo> response = new Response<>();

            try {
                CardsFragment fragment = this.context.get();
                Context fragmentContext = null;
                if (fragment != null) {
                    fragmentContext = fragment.getContext();
                }

                // If the fragment is already gone, the factory receives a null context.
                CalfService calfService = CalfServiceFactory.getCALFService(fragmentContext);
                HashMap<String, String> params = new HashMap<>();
                CalfService calfService2 = (CalfService) calfService;
                fragment = this.context.get();
                String value = null;
                if (fragment != null) {
                    Integer course_Id = fragment.getCourseId();
                    if (course_Id != null) {
                        int courseIdValue = course_Id;
                        value = String.valueOf(courseIdValue);
                    }
                }

                if (value == null) {
                    Intrinsics.throwNpe();
                }

                params.put("course_id", value);
                fragment = this.context.get();
                value = null;
                if (fragment != null) {
                    Integer event_Id = fragment.getEventId();
                    if (event_Id != null) {
                        int eventIdValue = event_Id;
                        value = String.valueOf(eventIdValue);
                    }
                }

                if (value == null) {
                    Intrinsics.throwNpe();
                }

                params.put("event_id", value);
                fragment = this.context.get();
                value = null;
                if (fragment != null) {
                    Integer module_Id = fragment.getModuleId();
                    if (module_Id != null) {
                        int moduleIdValue = module_Id;
                        value = String.valueOf(moduleIdValue);
                    }
                }

                if (value == null) {
                    Intrinsics.throwNpe();
                }

                params.put("module_id", value);
                response = calfService2.flashCards(params);
                Intrinsics.checkNotNullExpressionValue(response, "calfService.flashCards(params)");
            } catch (CALFException calfException) {
                calfException.printStackTrace();
                response.setThrowable((Throwable) calfException);
            } catch (JSONException jSONException) {
                jSONException.printStackTrace();
                response.setThrowable((Throwable) jSONException);
            } catch (IOException ioException) {
                ioException.printStackTrace();
                response.setThrowable((Throwable) ioException);
            }

            return response;
        }

        /**
         * The spinner is hidden and the list and progress row are shown before success is checked.
         * Success then sets the final state. On failure the list stays visible with whatever it
         * already held. A fragment whose view is gone by then shows nothing.
         */
        protected void onPostExecute(Response<FlashCardVo> response) {
            super.onPostExecute(response);
            CardsFragment fragment = this.context.get();
            // A collected fragment does not return early here: the steps below skip it one by one,
            // but the response is still read.
            if (fragment != null && fragment.getView() == null) {
                return;
            }
            RelativeLayout progressContainer;
            LinearLayout llProgress;
            RecyclerView recyclerView;
            Boolean isEmpty;
            if (fragment != null) {
                progressContainer = (RelativeLayout) fragment.getView().findViewById(R.id.rl_progressContainer);
                if (progressContainer != null) {
                    progressContainer.setVisibility(View.GONE);
                }
            }

            // The progress row is shown even when the fetch failed. Only a successful empty result
            // hides it again below.
            fragment = this.context.get();
            if (fragment != null) {
                recyclerView = (RecyclerView) fragment.getView().findViewById(R.id.recyclerViewCards);
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            fragment = this.context.get();
            if (fragment != null) {
                llProgress = (LinearLayout) fragment.getView().findViewById(R.id.llProgress);
                if (llProgress != null) {
                    llProgress.setVisibility(View.VISIBLE);
                }
            }

            // A null response raises NullPointerException here.
            Boolean isSuccess;
            if (response != null) {
                isSuccess = response.isSuccess();
            } else {
                isSuccess = null;
            }

            Collection items;
            if (isSuccess == null) {
                Intrinsics.throwNpe();
            }

            // initializeView runs before the empty check, so an empty list still sets the bar to
            // 0%, and then the grid and progress row are hidden behind the no-data text.
            if (isSuccess) {
                fragment = this.context.get();
                if (fragment != null) {
                    FlashCardVo result = response.getResult();
                    Intrinsics.checkNotNullExpressionValue(result, "response.result");
                    fragment.initializeView(result);
                }

                // getResult is read again outside the fragment check, so on success it must be
                // non-null even when the fragment is gone.
                List<FlashCard> flashCards = response.getResult().getFlashCardList();
                if (flashCards != null) {
                    items = (Collection) flashCards;
                    isEmpty = items.isEmpty();
                } else {
                    isEmpty = null;
                }

                if (isEmpty == null) {
                    Intrinsics.throwNpe();
                }

                if (isEmpty) {
                    fragment = this.context.get();
                    if (fragment != null) {
                        TextView tvNoDataFound = (TextView) fragment.getView().findViewById(R.id.tvNoDataFound);
                        if (tvNoDataFound != null) {
                            tvNoDataFound.setVisibility(View.VISIBLE);
                        }
                    }

                    fragment = this.context.get();
                    if (fragment != null) {
                        recyclerView = (RecyclerView) fragment.getView().findViewById(R.id.recyclerViewCards);
                        if (recyclerView != null) {
                            recyclerView.setVisibility(View.GONE);
                        }
                    }

                    fragment = this.context.get();
                    if (fragment != null) {
                        llProgress = (LinearLayout) fragment.getView().findViewById(R.id.llProgress);
                        if (llProgress != null) {
                            llProgress.setVisibility(View.GONE);
                        }
                    }
                } else {
                    fragment = this.context.get();
                    if (fragment != null) {
                        TextView tvNoDataFound = (TextView) fragment.getView().findViewById(R.id.tvNoDataFound);
                        if (tvNoDataFound != null) {
                            tvNoDataFound.setVisibility(View.GONE);
                        }
                    }

                    fragment = context.get();
                    if (fragment != null) {
                        recyclerView = (RecyclerView) fragment.getView().findViewById(R.id.recyclerViewCards);
                        if (recyclerView != null) {
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }

                    fragment = context.get();
                    if (fragment != null) {
                        llProgress = (LinearLayout) fragment.getView().findViewById(R.id.llProgress);
                        if (llProgress != null) {
                            llProgress.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                Object currentFragment = (CardsFragment) this.context.get();
                // A server message containing User Token not valid, matched case-sensitively,
                // shows a one-button session alert whose positive button goes to the login screen.
                // Any other failure shows a short something_went_wrong toast. Both paths need the
                // fragment's context to still exist.
                if ((currentFragment != null ? ((Fragment) currentFragment).getContext() : null) != null && response.getServerMessage() != null && StringsKt.contains((CharSequence) response.getServerMessage(), (CharSequence) "User Token not valid", false)) {
                    currentFragment = (CardsFragment) this.context.get();
                    Context alertContext = currentFragment != null ? ((Fragment) currentFragment).getContext() : null;
                    CardsFragment messageFragment = (CardsFragment) this.context.get();
                    String message = null;
                    if (messageFragment != null) {
                        message = messageFragment.getString(R.string.session_expires);
                    }

                    Helper.showConfirmAlertOneButton(alertContext, message, (ConfirmationAlertCallback) (new ConfirmationAlertCallback() {
                        public void onNegativeButtonClick() {
                        }

                        public void onNeutralButtonClick() {
                        }

                        public void onPositiveButtonClick() {
                            // The fragment is re-read at click time, so a cleared reference passes
                            // a null context to navigateToLoginActivity.
                            Helper.navigateToLoginActivity(FlashCardsAsync.this.context.get() != null ? ((Fragment) FlashCardsAsync.this.context.get()).getContext() : null);
                        }
                    }));
                } else {
                    currentFragment = this.context.get();
                    if ((currentFragment != null ? ((Fragment) currentFragment).getContext() : null) != null) {
                        Context toastContext = this.context.get() != null ? ((Fragment) this.context.get()).getContext() : null;
                        if (toastContext == null) {
                            Intrinsics.throwNpe();
                        }

                        Object toastFragment = this.context.get();
                        String toastMessage = null;
                        if (toastFragment != null) {
                            toastMessage = ((Fragment) toastFragment).getString(R.string.something_went_wrong);
                        }

                        Toast.makeText(toastContext, (CharSequence) toastMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CardsFragment fragment = (CardsFragment) this.context.get();
            RelativeLayout progressContainer;
            ViewGroup recyclerView;
            LinearLayout llProgress;
            if (fragment != null) {
                progressContainer = (RelativeLayout) fragment.getView().findViewById(R.id.rl_progressContainer);
                if (progressContainer != null) {
                    progressContainer.setVisibility(View.VISIBLE);
                }
            }

            fragment = (CardsFragment) this.context.get();
            if (fragment != null) {
                recyclerView = (RecyclerView) fragment.getView().findViewById(R.id.recyclerViewCards);
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.GONE);
                }
            }

            fragment = (CardsFragment) this.context.get();
            if (fragment != null) {
                llProgress = (LinearLayout) fragment.getView().findViewById(R.id.llProgress);
                if (llProgress != null) {
                    llProgress.setVisibility(View.GONE);
                }
            }

        }

    }
}
