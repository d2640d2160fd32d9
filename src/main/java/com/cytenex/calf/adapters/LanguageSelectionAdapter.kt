/*
 * Shows language rows in a RecyclerView, each with a flag icon chosen by language code, the
 * language name and a check mark when the module is selected. Callers load data through swapList,
 * which replaces the adapter's own list and redraws every row. onBindViewHolder then hooks each
 * row's click to the presenter's onLanguageSelect, gated by the shared isClickable flag.
 */
package com.cytenex.calf.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cytenex.calf.R
import com.cytenex.calf.model.LanguageModule
import com.cytenex.calf.ui.common.activity.LanguageSelectionActivity

class LanguageSelectionAdapter(languagePresenter: LanguageSelectionActivity.LanguagePresenter) :
    RecyclerView.Adapter<LanguageSelectionAdapter.ViewHolder>() {
    private val arrayList = ArrayList<LanguageModule>()
    private var languagePresenter: LanguageSelectionActivity.LanguagePresenter? = languagePresenter
    private var englishDrawable = R.drawable.english
    private var germanDrawable = R.drawable.german
    private var franceDrawable = R.drawable.france_flag
    private var spanishDrawable = R.drawable.spain_flag_icon
    private var turkishDrawable = R.drawable.turkish_flag
    private var portugueseDrawable = R.drawable.portuguese_flag
    /**
     * Read when a click happens, not at bind time, so toggling it takes effect at once on rows
     * already on screen.
     */
    var isClickable = true
    override fun getItemCount() = arrayList.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val viewItem =
            LayoutInflater.from(parent.context).inflate(R.layout.row_select_language, parent, false)
        return ViewHolder(viewItem)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val langModule = arrayList[position]
        // Codes without a flag, such as "hi" or any unknown code, pass 0 for every slot. This
        // clears the icon a recycled row may still show from its previous binding.
        when (langModule.langCode) {
            "en" -> holder.tvLanguageName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                englishDrawable,
                0,
                0,
                0
            )
            "hi" -> holder.tvLanguageName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                0,
                0
            )
            "de" -> holder.tvLanguageName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                germanDrawable,
                0,
                0,
                0
            )
            "tr" -> holder.tvLanguageName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                turkishDrawable,
                0,
                0,
                0
            )
            "pt" -> holder.tvLanguageName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                portugueseDrawable,
                0,
                0,
                0
            )
            "es" -> holder.tvLanguageName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                spanishDrawable,
                0,
                0,
                0
            )
            "fr" -> holder.tvLanguageName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                franceDrawable,
                0,
                0,
                0
            )
            else -> holder.tvLanguageName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                0,
                0
            )
        }
        holder.tvLanguageName.text = langModule.languageName
        // Both branches set visibility because holders are reused; setting only one would leave a
        // stale check mark.
        if (langModule.isSelected) holder.ivChecked.visibility = View.VISIBLE else holder.ivChecked.visibility =
            View.GONE
        // The module rides on the row's tag so the listener can read it back from the clicked
        // view.
        holder.itemView.tag = langModule
        holder.itemView.setOnClickListener {
            val langModuleObj = it.tag as LanguageModule
            if (isClickable) {
                // The position is captured at bind time, so the third row reports 2 along with its
                // langCode.
                languagePresenter?.onLanguageSelect(position, langModuleObj.langCode)
            }
        }
    }

    /**
     * Views are looked up once per holder, not on every bind.
     */
    class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var tvLanguageName: TextView = view.findViewById(R.id.tvLanguageName)
        var ivChecked: ImageView = view.findViewById(R.id.ivChecked)

    }

    /**
     * Clearing first means duplicates or old entries never carry over; notifyDataSetChanged
     * rebinds all visible rows, including their check marks.
     */
    fun swapList(arrayList: List<LanguageModule>) {
        this.arrayList.clear()
        this.arrayList.addAll(arrayList)
        notifyDataSetChanged()
    }
}
