/*
 * Static helpers that take an AppCompatActivity as their first argument and act on its support
 * FragmentManager, action bar or dialogs. Fragments can be placed in three ways: replace with fade
 * animations and a back stack entry, add on top while hiding the current top fragment, or replace
 * or re-show by tag without a back stack. addFragmentToActivity names each back stack entry after
 * the fragment's tag, and hideLastFragmentAndAdd relies on that to find the fragment to hide.
 * Every dialog helper shows nothing while the activity is finishing and runs its callbacks from
 * the button listeners.
 */
package com.cytenex.calf.utilities;

import android.content.DialogInterface;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cytenex.calf.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AppCompatActivityExtKt {
    public static final void addFragmentInActivity(@NotNull AppCompatActivity $receiver, @NotNull Fragment fragment, int containerId) {
        Intrinsics.checkParameterIsNotNull($receiver, "$this$addFragmentInActivity");
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        FragmentManager fragmentManager = $receiver.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Four animations: enter and exit for this transaction, then pop-enter and pop-exit for
        // when this back stack entry is popped.
        ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out, android.R.animator.fade_in, android.R.animator.fade_out);
        ft.replace(containerId, fragment);
        // A null name still records the entry, so Back undoes the replace, but the entry has no
        // name to look up.
        ft.addToBackStack((String)null);
        ft.commit();
    }

    public static final void addFragmentToActivity(@NotNull AppCompatActivity $receiver, @NotNull Fragment fragment, int containerId, @NotNull String tag) {
        Intrinsics.checkParameterIsNotNull($receiver, "$this$addFragmentToActivity");
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        FragmentManager fragmentManager = $receiver.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
        FragmentTransaction ft = fragmentManager.beginTransaction();
        FragmentManager lastFragmentManager = $receiver.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(lastFragmentManager, "supportFragmentManager");
        // Finds the fragment added by the previous addFragmentToActivity call. Hiding it instead
        // of removing it keeps its view and state.
        Fragment lastFragment = hideLastFragmentAndAdd(lastFragmentManager);
        if (lastFragment != null) {
            ft.hide(lastFragment);
        }

        // The entry name equals the tag, which lets the next call find this fragment. Popping the
        // entry removes this fragment and shows the hidden one again.
        ft.add(containerId, fragment, tag);
        ft.addToBackStack(tag);
        ft.commit();
    }

    // Returns the fragment tagged with the name of the top back stack entry, if any
    private static final Fragment hideLastFragmentAndAdd(FragmentManager $receiver) {
        // The index of the top entry: with three entries it is 2, and with none it is -1, which
        // returns null.
        int backStackCount = $receiver.getBackStackEntryCount() - 1;
        if (backStackCount >= 0) {
            FragmentManager.BackStackEntry backStackEntry = $receiver.getBackStackEntryAt(backStackCount);
            Intrinsics.checkExpressionValueIsNotNull(backStackEntry, "getBackStackEntryAt(backStackCount)");
            return $receiver.findFragmentByTag(backStackEntry.getName());
        } else {
            return null;
        }
    }

    public static final void replaceFragmentInActivity(@NotNull AppCompatActivity $receiver, @NotNull Fragment fragment, int containerId) {
        Intrinsics.checkParameterIsNotNull($receiver, "$this$replaceFragmentInActivity");
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        FragmentManager fragmentManager = $receiver.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // There is no addToBackStack here, so Back does not return to the replaced fragment.
        ft.setCustomAnimations(R.anim.bottom_fade_in, R.anim.bottom_fade_out);
        ft.replace(containerId, fragment);
        ft.commit();
    }

    public static final void replaceOrShowFragmentInActivity(@NotNull AppCompatActivity $receiver, @NotNull Fragment fragment, int containerId, @NotNull String tag) {
        Intrinsics.checkParameterIsNotNull($receiver, "$this$replaceOrShowFragmentInActivity");
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        // If a fragment with this tag already exists, it is shown and the fragment argument is
        // ignored; this transaction hides no other fragment in the container.
        Fragment currentFragment = $receiver.getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction transaction = $receiver.getSupportFragmentManager().beginTransaction();
        Intrinsics.checkExpressionValueIsNotNull(transaction, "supportFragmentManager.beginTransaction()");
        transaction.setCustomAnimations(R.anim.bottom_fade_in, R.anim.bottom_fade_out);
        if (currentFragment != null) {
            FragmentTransaction shown = transaction.show(currentFragment);
            Intrinsics.checkExpressionValueIsNotNull(shown, "transaction.show(currentFragment)");
            transaction.commit();
        } else {
            transaction.replace(containerId, fragment, tag);
            transaction.commit();
        }

    }

    public static final void setupActionBar(@NotNull AppCompatActivity $receiver, int toolbarId, @NotNull Function1<? super ActionBar, Unit> action) {
        Intrinsics.checkParameterIsNotNull($receiver, "$this$setupActionBar");
        Intrinsics.checkParameterIsNotNull(action, "action");
        // The action runs only when a support action bar exists after the toolbar with id
        // toolbarId is installed.
        $receiver.setSupportActionBar((Toolbar)$receiver.findViewById(toolbarId));
        ActionBar supportActionBar = $receiver.getSupportActionBar();
        if (supportActionBar != null) {
            action.invoke(supportActionBar);
        }

    }

    public static final void showAlert(@NotNull AppCompatActivity $receiver, @NotNull String message) {
        Intrinsics.checkParameterIsNotNull($receiver, "$this$showAlert");
        Intrinsics.checkParameterIsNotNull(message, "message");
        // A finishing activity's window is going away, so no dialog is shown then.
        if (!$receiver.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder($receiver);
            // The title comes from the activity's title. The positive button has no listener, so
            // it only dismisses the dialog.
            builder.setTitle($receiver.getTitle());
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.yes, null);
            builder.show();
        }

    }

    public static final void showAlert(@NotNull AppCompatActivity $receiver, @NotNull String message, @NotNull Function0<Unit> callback) {
        Intrinsics.checkParameterIsNotNull($receiver, "$this$showAlert");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        if (!$receiver.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder($receiver);
            builder.setTitle($receiver.getString(R.string.app_name));
            builder.setMessage(message);
            // Not cancelable, so Back or a touch outside cannot close it, and the dialog can only
            // end through OK, which runs callback.
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    callback.invoke();
                }
            });
            builder.show();
        }

    }

    public static final void showAlertConfirmationWithCallBack(@NotNull AppCompatActivity $receiver, @NotNull String message, @NotNull Function0<Unit> okCallback, @NotNull Function0<Unit> cancelCallback) {
        Intrinsics.checkParameterIsNotNull($receiver, "$this$showAlertConfirmationWithCallBack");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(okCallback, "okCallback");
        Intrinsics.checkParameterIsNotNull(cancelCallback, "cancelCallback");
        if (!$receiver.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder($receiver);
            builder.setTitle($receiver.getString(R.string.app_name));
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    okCallback.invoke();
                }
            });
            // The dialog stays cancelable, so closing it with Back or a touch outside runs neither
            // callback.
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    cancelCallback.invoke();
                }
            });
            builder.show();
        }

    }

    public static final void showAlertConfirmationWithOkCallBack(@NotNull AppCompatActivity $receiver, @NotNull String message, @NotNull Function0<Unit> callback) {
        Intrinsics.checkParameterIsNotNull($receiver, "$this$showAlertConfirmationWithOkCallBack");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        if (!$receiver.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder($receiver);
            builder.setTitle($receiver.getString(R.string.app_name));
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    callback.invoke();
                }
            });
            // Cancel has no listener and only dismisses; only OK runs callback.
            builder.setNegativeButton(android.R.string.cancel, (DialogInterface.OnClickListener)null);
            builder.show();
        }

    }

    /**
     * Begins a transaction, lets block configure it, then commits it, so block must not commit it
     * itself.
     */
    private static final void transact(FragmentManager $receiver, Function1<? super FragmentTransaction, Unit> block) {
        FragmentTransaction transaction = $receiver.beginTransaction();
        block.invoke(transaction);
        transaction.commit();
    }
}
