package com.cytenex.calf.ui.common.activity;

import android.os.Bundle;

import com.cytenex.calf.R;
import com.cytenex.calf.model.FlashCard;
import com.cytenex.calf.ui.common.fragment.CardDetailFragment;
import com.cytenex.calf.ui.common.fragment.CardQuizViewPagerFragment;
import com.cytenex.calf.ui.common.fragment.CardsFragment;
import com.cytenex.calf.ui.participant.fragment.CongratulationDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a flash-card module: the card grid (CardsFragment), one card at a time (CardDetailFragment)
 * and a card's quiz (CardQuizViewPagerFragment). The launching extras (CourseId, ModuleId, EventId,
 * ProgramId, CourseTitle) become the grid's arguments and travel on to the later screens.
 */
public class FlashCardsActivity extends BaseActivity {

    /**
     * Set when a quiz has been submitted, so the card screen reloads the module once it is shown
     * again.
     */
    private boolean isExitFromDetail;

    /**
     * Lets a quiz question page move the quiz on to the next question.
     */
    public interface OnNextQuestionNavigation {
        void navigateToNextQuestion(Integer position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme();
        setContentView(R.layout.activity_flash_cards);
        setFragmentContainerId(R.id.container);

        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            CardsFragment cardsFragment = new CardsFragment();
            cardsFragment.setArguments(args);
            startFragment(cardsFragment, "CardsFragment");
        }
    }

    public boolean isExitFromDetail() {
        return isExitFromDetail;
    }

    public void setExitFromDetail(boolean exitFromDetail) {
        isExitFromDetail = exitFromDetail;
    }

    /**
     * Opens the card screen on the tapped card. The grid's arguments carry the ids and the
     * "cardPosition" of the tapped card; the whole list goes along as "cardsList".
     */
    public void navigateToCardsDetailFragment(List<FlashCard> flashCards, Bundle args) {
        Bundle bundle = args != null ? new Bundle(args) : new Bundle();
        bundle.putParcelableArrayList("cardsList", new ArrayList<>(flashCards));
        CardDetailFragment cardDetailFragment = new CardDetailFragment();
        cardDetailFragment.setArguments(bundle);
        startFragment(cardDetailFragment, "CardDetailFragment");
    }

    public void navigateToCardQuiz(Bundle passData) {
        CardQuizViewPagerFragment cardQuizViewPagerFragment = new CardQuizViewPagerFragment();
        cardQuizViewPagerFragment.setArguments(passData);
        startFragment(cardQuizViewPagerFragment, "CardQuizViewPagerFragment");
    }

    /**
     * Shows the quiz result. Closing the dialog pops the quiz and returns to the card screen.
     */
    public void navigateToResult(Bundle bundle) {
        CongratulationDialogFragment congratulationDialogFragment = new CongratulationDialogFragment();
        congratulationDialogFragment.setArguments(bundle);
        congratulationDialogFragment.show(getSupportFragmentManager(), "CongratulationDialogFragment");
    }
}
