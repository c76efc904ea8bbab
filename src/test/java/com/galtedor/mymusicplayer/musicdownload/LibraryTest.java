/*
 * Checks the library pages against AppTest's five songs. Each home tile must open its pager page
 * with the expected count, first row and first header. A folder opens into a one-page pager of its
 * own songs, and back returns to the same scroll spot. The UtilFunctions queries must list each
 * folder once and only a folder's direct songs.
 */
package com.galtedor.mymusicplayer.musicdownload;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.galtedor.mymusicplayer.musicdownload.Activity.MusicPlayerActivity;
import com.galtedor.mymusicplayer.musicdownload.Object.PlayerConstants;
import com.galtedor.mymusicplayer.musicdownload.Object.Song_Detail;
import com.galtedor.mymusicplayer.musicdownload.Object.UtilFunctions;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public class LibraryTest extends AppTest {

    @Test
    public void homeTilesOpenTheirPagesOfTheDevicesSongs() throws Exception {
        launch();
        int[] tiles = {R.id.llallsong, R.id.llalbum, R.id.llfolder, R.id.llartist};
        String[] firstRows = {"Blue", "Blue", "Live", "Moon"};
        String[] firstHeaders = {"B", "Jazz", file("Jazz").getPath(), "Ella"};
        for (int page = 1; page <= 4; page++) {
            // The pager is reset to page 0 first, so each tile has to move it and the page check
            // below means something.
            MusicPlayerActivity.viewPager.setCurrentItem(0);
            click(activity.findViewById(tiles[page - 1]));
            assertEquals(page, MusicPlayerActivity.viewPager.getCurrentItem());
            ExpandableStickyListHeadersListView list = shownList();
            // The folders page has three rows, Jazz/Live, Jazz and Rock, while the other pages
            // list all five songs.
            assertEquals(page == 3 ? 3 : 5, adapter(list).getCount());
            assertEquals(firstRows[page - 1], rowText(list, 0));
            assertEquals(firstHeaders[page - 1],
                    ((TextView) adapter(list).getHeaderView(0, null, list)).getText().toString());
        }
    }

    @Test
    public void aFolderShowsItsOwnSongsAndBackReturnsToIt() throws Exception {
        // Twelve more folders, F10 to F21, make 15 folders in all, with Rock last at row 14.
        for (int i = 10; i < 22; i++) song("More/F" + i + "/Song " + i + ".wav", 1);
        mediaStore.scan(file("More"));
        launch();
        click(activity.findViewById(R.id.llfolder));
        ExpandableStickyListHeadersListView folders = shownList();
        assertEquals("Rock", rowText(folders, 14));
        tapRow(folders, 14);
        ExpandableStickyListHeadersListView songs = shownList();
        // Inside a folder the pager holds a single page. Back restores five pages and returns to
        // page 3, the folders page.
        assertEquals(1, MusicPlayerActivity.viewPager.getAdapter().getCount());
        assertEquals(3, adapter(songs).getCount());
        assertEquals(3, PlayerConstants.SONGS_LIST.size());
        assertEquals("Rain", rowText(songs, 0));

        activity.onBackPressed();
        assertEquals(5, MusicPlayerActivity.viewPager.getAdapter().getCount());
        assertEquals(3, MusicPlayerActivity.viewPager.getCurrentItem());
        // The folder list must come back scrolled so that Rock's row is the last one visible.
        assertEquals(14, shownList().getWrappedList().getLastVisiblePosition());
    }

    @Test
    public void queriesListAFoldersOwnSongsAndEachFolderOnce() {
        // The query is called twice to check that a repeat call does not add each folder again.
        UtilFunctions.getSongsDirectoryWise(RuntimeEnvironment.getApplication());
        UtilFunctions.getSongsDirectoryWise(RuntimeEnvironment.getApplication());
        assertEquals(List.of(file("Jazz/Live").getPath(), file("Jazz").getPath(), file("Rock").getPath()),
                PlayerConstants.FOLDER_LIST);
        List<String> titles = new ArrayList<>();
        for (Song_Detail song : UtilFunctions.getAudioFilesFromDirectory(RuntimeEnvironment.getApplication(), file("Jazz").getPath())) {
            titles.add(song.title);
        }
        // Only Blue is listed, because Moon lies in the subfolder Jazz/Live.
        assertEquals(List.of("Blue"), titles);
    }
}
