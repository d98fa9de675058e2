/*
 * Drives the save toggle for a SaveButtonItem. Binding styles the button from isSaved. A tap
 * reports the bound item to onSaveClickListener and then restyles the button to the opposite state
 * at once. The stored model keeps its old isSaved until a later bind supplies a new item.
 * updateButton picks one of two fixed style sets, and applyButtonStyle writes icon, tint, label,
 * text color and background onto the button.
 */
package offerdetails.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.adapter.AdapterDelegate
import app.adapter.ItemClickListener
import app.adapter.onItemClick
import app.binding.ItemSaveButtonBinding
import app.imagelist.ListItemModels
import app.util.ClickListeners

class SaveButtonDelegate(
    private val onSaveClickListener: ItemClickListener<ListItemModels.SaveButtonItem>
) : AdapterDelegate<ListItemModels> {

    override fun isForModel(adapterModel: ListItemModels): Boolean = adapterModel is ListItemModels.SaveButtonItem

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val layout = ItemSaveButtonBinding.inflate(inflater, parent, false)
        return SaveButtonViewHolder(layout)
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ListItemModels, payloads: List<Any>) {
        val item = model as ListItemModels.SaveButtonItem
        (viewHolder as SaveButtonViewHolder).bind(item)
    }

    override fun getModel(viewHolder: RecyclerView.ViewHolder): ListItemModels? = (viewHolder as SaveButtonViewHolder).model

    inner class SaveButtonViewHolder(
        private val binding: ItemSaveButtonBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        var model: ListItemModels.SaveButtonItem? = null
            private set

        init {
            // The listener is installed once, on the button view rather than the row root, and
            // reads the current model when tapped.
            ClickListeners.setOnClick(binding.listItemOfferButton) { onSaveClicked(it) }
        }

        /**
         * Ignored when nothing is bound. The restyle flips the bound item's isSaved rather than
         * the button's current look, so repeated taps without a rebind give the same result.
         * Example: a saved item shows the unsaved style after the first tap and still after the
         * second.
         */
        private fun onSaveClicked(v: View) {
            val item = model ?: return
            onSaveClickListener.onItemClick(item)
            updateButton(!item.isSaved)
        }

        /**
         * True selects the saved look: saved icon, white tint, saved label and selected
         * background. False selects the add-bookmark look in primary colors with the unselected
         * background.
         */
        private fun updateButton(offerSaved: Boolean) {
            if (offerSaved) {
                applyButtonStyle(R.drawable.ic_saved_drawable, R.color.white, R.color.semiBlackColor, R.string.offer_was_saved_text, R.drawable.icon_button_selected_background)
            } else {
                applyButtonStyle(R.drawable.ic_round_bookmark_add_24dp, R.color.primaryLight, R.color.primary, R.string.save_offer_text, R.drawable.icon_button_unselected_background)
            }
        }

        /**
         * All five properties are written on each call, so switching states leaves no part of the
         * other style behind.
         */
        private fun applyButtonStyle(@DrawableRes icon: Int,
                                     @ColorRes iconTint: Int,
                                     @ColorRes textColor: Int,
                                     @StringRes text: Int,
                                     @DrawableRes background: Int) {
            val button = binding.listItemOfferButton
            button.icon = ResourcesCompat.getDrawable(button.resources, icon, null)
            button.iconTint = ResourcesCompat.getColorStateList(button.resources, iconTint, null)
            button.setText(text)
            button.setTextColor(ResourcesCompat.getColorStateList(button.resources, textColor, null))
            button.setBackgroundResource(background)
        }

        fun bind(value: ListItemModels.SaveButtonItem?) {
            model = value
            // A null item is styled as not saved.
            updateButton(value?.isSaved == true)
        }
    }
}
