/*
 * Checks tags from the cache to the screen. TagsModule's factories read the live and video tag
 * sets from ACache, and FlowTagAdapter shows the live tags in a FlowLayout. Adding a tag that is
 * already shown checks it instead of adding a second view. The selected tags come back as one
 * string, with each name followed by a comma. setdata replaces the shown tags, and later duplicate
 * checks go against the new list.
 */
package cn.renrador.app.common;

import android.app.Application;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.view.View;

import cn.renrador.app.R;
import cn.renrador.app.common.ITagsAdapter.TagWrap;
import cn.renrador.app.http.cache.ACache;
import cn.renrador.model.entity.TagEntity;

import com.zhy.view.flowlayout.FlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TagsTest {

    @Test
    public void cachedTagsShowAndCheckWithoutDuplicates() {
        Application app = RuntimeEnvironment.getApplication();
        final ACache cache = ACache.get(app.getCacheDir());
        // A valid JSON array of two tags. The video entry on the next line holds text that is not
        // JSON.
        cache.put("live_tags", "[{\"tag\":\"math\"},{\"tag\":\"art\"}]");
        cache.put("video_tags", "not json");
        TagsModule module = new TagsModule();
        // Lambda providers hand the same cache to both generated factories.
        LiveTagSet live = TagsModule_ProvideLiveTagsFactory.create(module, () -> cache).get();
        VideoTagSet video = TagsModule_ProvideVideoTagsFactory.create(module, () -> cache).get();
        // An entry that cannot be parsed gives an empty array rather than an exception.
        assertEquals(0, video.getTags().length);

        List<TagWrap> wraps = new ArrayList<>();
        for (TagEntity tag : live.getTags()) {
            wraps.add(new TagWrap(tag));
        }
        FlowTagAdapter adapter = new FlowTagAdapter(wraps);
        FlowLayout layout = new FlowLayout(app);
        layout.setAdapter(adapter);
        assertEquals(2, layout.getChildCount());
        // Nothing is checked yet, so the selection string is empty.
        assertEquals("", adapter.getSelectedTags());

        // a repeated tag checks the shown one instead of being added
        adapter.addData(Arrays.asList(new TagWrap(live.getTags()[1])));
        assertEquals(2, layout.getChildCount());
        // Only art is checked, so the string is "art," with its trailing comma.
        assertEquals("art,", adapter.getSelectedTags());
        View art = layout.getChildAt(1);
        // A checked tag shows in three ways: its text view is checked, the iv image is visible,
        // and the row view is selected.
        assertEquals(true, ((AppCompatCheckedTextView) art.findViewById(R.id.tv)).isChecked());
        assertEquals(View.VISIBLE, art.findViewById(R.id.iv).getVisibility());
        assertEquals(true, art.isSelected());

        // after setdata the new tags are known as well
        adapter.setdata(Arrays.asList(new TagWrap(live.getTags()[0])));
        adapter.addData(Arrays.asList(new TagWrap(live.getTags()[0])));
        // setdata left a single view, and adding math again only checks it, giving "math,".
        assertEquals(1, layout.getChildCount());
        assertEquals("math,", adapter.getSelectedTags());
    }
}
