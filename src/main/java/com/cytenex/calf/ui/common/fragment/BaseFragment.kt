/*
 * Gives subclasses two hooks, handleBundle during onCreate and initView once the view exists, and
 * routes fragment navigation through the host activity.
 */
package com.cytenex.calf.ui.common.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.cytenex.calf.ui.common.activity.BaseActivity

open class BaseFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleBundle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    protected open fun handleBundle() {

    }

    protected open fun initView() {

    }

    protected fun startFragment(fragment: BaseFragment, fragmentTag: String) {
        // Does nothing if the fragment is detached or its host is not a BaseActivity.
        when (val activity = activity) {
            is BaseActivity -> {
                activity.startFragment(fragment,fragmentTag)
            }
        }
    }

}
