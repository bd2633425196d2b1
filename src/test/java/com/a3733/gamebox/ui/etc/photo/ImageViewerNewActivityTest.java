package com.a3733.gamebox.ui.etc.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.luhaoming.libraries.photoviewer.ImageBean;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.NewImageBean;

import java.util.ArrayList;

import com.a3733.gamebox.testing.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The picture viewer of the game detail pages. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerNewActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void showsThePicturesItIsStartedWithFromTheChosenOne() {
        BeanGame game = new BeanGame();
        game.setTitlepic("http://localhost/icon.png");
        ArrayList<NewImageBean> pictures = new ArrayList<>();
        pictures.add(new NewImageBean("http://localhost/shot1.png"));
        pictures.add(new NewImageBean("http://localhost/shot2.png"));
        // A game becomes a picture of its title icon, placed last.
        pictures.add(new NewImageBean(game));

        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // The index is zero-based: 1 chooses the second picture.
        ImageViewerNewActivity.start(detail, pictures, 1);
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageViewerNewActivity.class.getName(), opened.getComponent().getClassName());

        // Launched from the recorded intent and read through the PhotoViewer3Activity fields.
        PhotoViewer3Activity viewer = Robolectric.buildActivity(ImageViewerNewActivity.class, opened).setup().get();
        assertEquals(3, viewer.adapter.getCount());
        assertEquals(1, viewer.hackyViewPager.getCurrentItem());
        // The counter is one-based: position 1 of 3 shows "2/3".
        assertEquals("2/3", viewer.textView.getText().toString());
        ArrayList<String> urls = new ArrayList<>();
        for (ImageBean image : viewer.images) {
            urls.add(image.getImgUrl());
        }
        // Pictures keep the order they were passed in, the game's icon last.
        assertEquals(java.util.List.of("http://localhost/shot1.png", "http://localhost/shot2.png",
                "http://localhost/icon.png"), urls);
    }
}
