/*
 * Feeds tag chips to a FlowLayout from a list of TagWrap items in display order, plus a map from
 * each tag's text to its wrap. setdata replaces both the list and the map, and addData appends
 * only texts not yet seen. getView draws each wrap's checked flag, and getSelectedTags reads those
 * flags back.
 */
package cn.renrador.app.common;

import android.support.v7.widget.AppCompatCheckedTextView;
import android.view.LayoutInflater;
import android.view.View;

import cn.renrador.app.R;
import cn.renrador.app.common.ITagsAdapter.TagWrap;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FlowTagAdapter extends TagAdapter<TagWrap>{

    private List<TagWrap> data = new ArrayList<>();
    private HashMap<String,TagWrap> tagMap = new HashMap<>();

    public FlowTagAdapter(List<TagWrap> datas) {
        super(datas);
        // data is the very list given here and to super, so setdata and addData change the
        // caller's list in place. A text repeated in that list stays twice in data, while the map
        // keeps only the last wrap.
        this.data = datas;
        for (TagWrap tagWrap : data){
            tagMap.put(tagWrap.getTag().getTag(),tagWrap);
        }
    }

    /**
     * Replaces the tags and rebuilds the index from them.
     */
    public void setdata(List<TagWrap> tags) {
        tagMap.clear();
        this.data.clear();
        if (tags != null) {
            this.data.addAll(tags);
            for (TagWrap tagWrap : tags) {
                tagMap.put(tagWrap.getTag().getTag(), tagWrap);
            }
        }
        notifyDataChanged();
    }

    public void addData(List<TagWrap> tags) {
        for (TagWrap tagWrap:tags){
            addData(tagWrap);
        }
        notifyDataChanged();
    }

    /**
     * A repeated text is not added; the wrap already held is checked instead. This overload does
     * not call notifyDataChanged.
     */
    public void addData(TagWrap tagWrap) {
        String tag = tagWrap.getTag().getTag();
        if (!tagMap.containsKey(tag)) {
            this.data.add(tagWrap);
            tagMap.put(tagWrap.getTag().getTag(),tagWrap);
        }else{
            tagMap.get(tag).setChecked(true);
        }
    }

    @Override
    public View getView(FlowLayout parent, int position, TagWrap tagWrap) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_fragment_live_tag_item, parent,false);
        AppCompatCheckedTextView tv = (AppCompatCheckedTextView) itemView.findViewById(R.id.tv);
        tv.setChecked(tagWrap.isChecked());
        tv.setText(tagWrap.getTag().getTag());
        itemView.findViewById(R.id.iv).setVisibility(tagWrap.isChecked()?View.VISIBLE:View.INVISIBLE);
        return itemView;
    }

    @Override
    public boolean setSelected(int position, TagWrap tagWrap) {
        return tagWrap.isChecked();
    }

    /**
     * Joins the checked texts with a trailing comma, e.g. "a,b,"; when none is checked the result
     * is an empty string.
     */
    public String getSelectedTags(){
        StringBuffer selectedTags = new StringBuffer();
        for(TagWrap tagWrap:data){
            if(tagWrap.isChecked()){
                selectedTags.append(tagWrap.getTag().getTag()).append(",");
            }
        }
        return selectedTags.toString();
    }
}
