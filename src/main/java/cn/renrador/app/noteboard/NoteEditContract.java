package cn.renrador.app.noteboard;

/**
 * Note edit screen: the thumbnail list reports clicks to the view; its buttons call onClick.
 */
public interface NoteEditContract {

    interface View extends android.view.View.OnClickListener {
        void setClickItem(int position, NoteEditThumbAdapter.ThumbEntity entity);
    }
}
