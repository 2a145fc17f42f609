package app.mellario.tv.activities;

import android.view.View;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Types 0 to 27 treat target as a one-element View array holding the currently selected row view.
 */
public final class ItemSelectionListener extends OnChildViewHolderSelectedListener {

    public final int type;

    public final Object target;

    public ItemSelectionListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Called with the list that changed, the holder of its newly selected row and that row's
     * position i.
     */
    @Override
    public final void onChildViewHolderSelected(RecyclerView recyclerView, RecyclerView.ViewHolder baseViewHolder, int i, int subposition) {
        // Leanback reports "nothing selected" (an emptied list) with a null holder: every type
        // marks baseViewHolder.itemView, so only real selections go on.
        if (baseViewHolder == null) {
            return;
        }
        switch (this.type) {
            // Moves the selected state from the view in slot 0 (if any) to the new row and records
            // the new row in slot 0, so the first selection starts the highlight. Every case
            // follows this rule.
            case 0:
                View[] viewArr0 = (View[]) this.target;
                View view0 = viewArr0[0];
                if (view0 != null) {
                    view0.setSelected(false);
                }
                viewArr0[0] = baseViewHolder.itemView;
                viewArr0[0].setSelected(true);
                break;
            case 1:
                View[] viewArr = (View[]) this.target;
                View view = viewArr[0];
                if (view != null) {
                    view.setSelected(false);
                }
                viewArr[0] = baseViewHolder.itemView;
                viewArr[0].setSelected(true);
                break;
            case 2:
                View[] viewArr2 = (View[]) this.target;
                View view2 = viewArr2[0];
                if (view2 != null) {
                    view2.setSelected(false);
                }
                viewArr2[0] = baseViewHolder.itemView;
                viewArr2[0].setSelected(true);
                break;
            case 3:
                View[] viewArr3 = (View[]) this.target;
                View view3 = viewArr3[0];
                if (view3 != null) {
                    view3.setSelected(false);
                }
                viewArr3[0] = baseViewHolder.itemView;
                viewArr3[0].setSelected(true);
                break;
            case 4:
                View[] viewArr4 = (View[]) this.target;
                View view4 = viewArr4[0];
                if (view4 != null) {
                    view4.setSelected(false);
                }
                viewArr4[0] = baseViewHolder.itemView;
                viewArr4[0].setSelected(true);
                break;
            case 5:
                View[] viewArr5 = (View[]) this.target;
                View view5 = viewArr5[0];
                if (view5 != null) {
                    view5.setSelected(false);
                }
                viewArr5[0] = baseViewHolder.itemView;
                viewArr5[0].setSelected(true);
                break;
            case 6:
                View[] viewArr6 = (View[]) this.target;
                View view6 = viewArr6[0];
                if (view6 != null) {
                    view6.setSelected(false);
                }
                viewArr6[0] = baseViewHolder.itemView;
                viewArr6[0].setSelected(true);
                break;
            case 7:
                View[] viewArr7 = (View[]) this.target;
                View view7 = viewArr7[0];
                if (view7 != null) {
                    view7.setSelected(false);
                }
                viewArr7[0] = baseViewHolder.itemView;
                viewArr7[0].setSelected(true);
                break;
            case 8:
                View[] viewArr8 = (View[]) this.target;
                View view8 = viewArr8[0];
                if (view8 != null) {
                    view8.setSelected(false);
                }
                viewArr8[0] = baseViewHolder.itemView;
                viewArr8[0].setSelected(true);
                break;
            case 9:
                View[] viewArr9 = (View[]) this.target;
                View view9 = viewArr9[0];
                if (view9 != null) {
                    view9.setSelected(false);
                }
                viewArr9[0] = baseViewHolder.itemView;
                viewArr9[0].setSelected(true);
                break;
            case 10:
                View[] viewArr10 = (View[]) this.target;
                View view10 = viewArr10[0];
                if (view10 != null) {
                    view10.setSelected(false);
                }
                viewArr10[0] = baseViewHolder.itemView;
                viewArr10[0].setSelected(true);
                break;
            case 11:
                View[] viewArr11 = (View[]) this.target;
                View view11 = viewArr11[0];
                if (view11 != null) {
                    view11.setSelected(false);
                }
                viewArr11[0] = baseViewHolder.itemView;
                viewArr11[0].setSelected(true);
                break;
            case 12:
                View[] viewArr12 = (View[]) this.target;
                View view12 = viewArr12[0];
                if (view12 != null) {
                    view12.setSelected(false);
                }
                viewArr12[0] = baseViewHolder.itemView;
                viewArr12[0].setSelected(true);
                break;
            case 13:
                View[] viewArr13 = (View[]) this.target;
                View view13 = viewArr13[0];
                if (view13 != null) {
                    view13.setSelected(false);
                }
                viewArr13[0] = baseViewHolder.itemView;
                viewArr13[0].setSelected(true);
                break;
            case 14:
                View[] viewArr14 = (View[]) this.target;
                View view14 = viewArr14[0];
                if (view14 != null) {
                    view14.setSelected(false);
                }
                viewArr14[0] = baseViewHolder.itemView;
                viewArr14[0].setSelected(true);
                break;
            case 15:
                View[] viewArr15 = (View[]) this.target;
                View view15 = viewArr15[0];
                if (view15 != null) {
                    view15.setSelected(false);
                }
                viewArr15[0] = baseViewHolder.itemView;
                viewArr15[0].setSelected(true);
                break;
            case 16:
                View[] viewArr16 = (View[]) this.target;
                View view16 = viewArr16[0];
                if (view16 != null) {
                    view16.setSelected(false);
                }
                viewArr16[0] = baseViewHolder.itemView;
                viewArr16[0].setSelected(true);
                break;
            case 17:
                View[] viewArr17 = (View[]) this.target;
                View view17 = viewArr17[0];
                if (view17 != null) {
                    view17.setSelected(false);
                }
                viewArr17[0] = baseViewHolder.itemView;
                viewArr17[0].setSelected(true);
                break;
            case 18:
                View[] viewArr18 = (View[]) this.target;
                View view18 = viewArr18[0];
                if (view18 != null) {
                    view18.setSelected(false);
                }
                viewArr18[0] = baseViewHolder.itemView;
                viewArr18[0].setSelected(true);
                break;
            case 19:
                View[] viewArr19 = (View[]) this.target;
                View view19 = viewArr19[0];
                if (view19 != null) {
                    view19.setSelected(false);
                }
                viewArr19[0] = baseViewHolder.itemView;
                viewArr19[0].setSelected(true);
                break;
            case 20:
                View[] viewArr20 = (View[]) this.target;
                View view20 = viewArr20[0];
                if (view20 != null) {
                    view20.setSelected(false);
                }
                viewArr20[0] = baseViewHolder.itemView;
                viewArr20[0].setSelected(true);
                break;
            case 21:
                View[] viewArr21 = (View[]) this.target;
                View view21 = viewArr21[0];
                if (view21 != null) {
                    view21.setSelected(false);
                }
                viewArr21[0] = baseViewHolder.itemView;
                viewArr21[0].setSelected(true);
                break;
            case 22:
                View[] viewArr22 = (View[]) this.target;
                View view22 = viewArr22[0];
                if (view22 != null) {
                    view22.setSelected(false);
                }
                viewArr22[0] = baseViewHolder.itemView;
                viewArr22[0].setSelected(true);
                break;
            case 23:
                View[] viewArr23 = (View[]) this.target;
                View view23 = viewArr23[0];
                if (view23 != null) {
                    view23.setSelected(false);
                }
                viewArr23[0] = baseViewHolder.itemView;
                viewArr23[0].setSelected(true);
                break;
            case 24:
                View[] viewArr24 = (View[]) this.target;
                View view24 = viewArr24[0];
                if (view24 != null) {
                    view24.setSelected(false);
                }
                viewArr24[0] = baseViewHolder.itemView;
                viewArr24[0].setSelected(true);
                break;
            case 25:
                View[] viewArr25 = (View[]) this.target;
                View view25 = viewArr25[0];
                if (view25 != null) {
                    view25.setSelected(false);
                }
                viewArr25[0] = baseViewHolder.itemView;
                viewArr25[0].setSelected(true);
                break;
            case 26:
                View[] viewArr26 = (View[]) this.target;
                View view26 = viewArr26[0];
                if (view26 != null) {
                    view26.setSelected(false);
                }
                viewArr26[0] = baseViewHolder.itemView;
                viewArr26[0].setSelected(true);
                break;
            case 27:
                View[] viewArr27 = (View[]) this.target;
                View view27 = viewArr27[0];
                if (view27 != null) {
                    view27.setSelected(false);
                }
                viewArr27[0] = baseViewHolder.itemView;
                viewArr27[0].setSelected(true);
                break;
        }
    }
}
