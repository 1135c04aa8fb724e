package base

import android.view.View
import butterknife.ButterKnife

/** The holder of a row's views: bind() fills its bound fields from the row (through the holder's _ViewBinding). */
abstract class BaseViewHolder {
    fun bind(view: View) {
        ButterKnife.bind(this, view)
    }
}
