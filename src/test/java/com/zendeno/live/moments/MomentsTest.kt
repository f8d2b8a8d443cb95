/*
 * Drives the moments feature end to end under Robolectric against the fake backend `store`: the
 * feed tabs, likes, the share dialog, comments, unlocking a paid video, publishing text, picture
 * and video posts, and collections. Every screen is opened through `open`, which records its
 * controller so that `closeScreens` tears the screens down in reverse order after each test.
 * `started` puts the share URL prefix into the config and loads it before any test body runs.
 * Tests change `store` before or while a screen is open, then poll with `waitUntil` until the UI
 * or the store reflects the change. `pick` stands in for the media selector by writing temp files
 * and calling the selector's result listener directly.
 */
package com.zendeno.live.moments

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import backend.Moment
import backend.cosKeys
import backend.moments
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.hjq.permissions.Permission
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talvolix.app.Global
import com.talvolix.app.appViewModel
import com.talvolix.ui.activity.MainActivity
import com.zendeno.live.R
import com.zendeno.live.ui.act.CollectActivity
import com.zendeno.live.ui.act.MomentDetailActivity
import com.zendeno.live.ui.act.MomentIssueActivity
import com.zendeno.live.ui.act.MyMomentActivity
import com.zendeno.live.ui.fragment.MomentListFragment
import com.zendeno.live.widget.add_view.AddImageView
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import testsupport.AppTest
import testsupport.TestBackend
import testsupport.frag
import testsupport.latestToast
import testsupport.next
import testsupport.row
import testsupport.text
import testsupport.texts
import xyz.doikki.videoplayer.player.VideoView
import java.io.File
import java.util.Base64

// tall enough for every seeded moment to be on screen at once
@Config(qualifiers = "h1600dp")
class MomentsTest : AppTest() {

    /** The app at its start: config loaded; the device plays any video. */
    @Before
    fun started() {
        // Every prepared media reports a 10000 ms duration and no preparation delay, so a
        // `VideoView` can start on any source without a real file behind it.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(10000, 0) }
        // The share dialog copies this prefix followed by the moment id, which is why the share
        // test expects the link to end in `2`.
        store.config.getAsJsonObject("config").addProperty("share_moment_url", "https://share.example.com/moment?id=")
        // `getCommonConfig` answers asynchronously, so the wait below guarantees that every test
        // begins with the config, share URL included, already loaded.
        appViewModel.getCommonConfig()
        waitUntil { appViewModel.systemConfig.value != null }
    }

    /**
     * This list is filled per test: JUnit creates a new instance for each test method, so it never
     * holds screens from an earlier test.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * `setup()` takes the activity through create, start and resume until it is visible, and
     * `also` registers the controller for teardown.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { opened += it }

    // closed, so that no screen of this test goes on observing the app's state in the next
    @After
    fun closeScreens() = opened.asReversed().forEach { it.pause().stop().destroy() }

    /** The app's main screen on its 广场 tab (热门 first). */
    private fun moments(): ActivityController<MainActivity> {
        // The tab label appears only once the main screen has laid out its tabs, and a seeded
        // moment's title appears only once the first feed page has loaded, which gets the larger
        // wait bound.
        val main = open(MainActivity::class.java)
        waitUntil { "广场" in main.get().texts() }
        main.get().text("广场").performClick()
        waitUntil(10000) { "绝杀集锦" in main.get().texts() }
        return main
    }

    /**
     * `first` throws if no seeded moment has this id, so a typo fails the test immediately rather
     * than returning null.
     */
    private fun moment(id: String) = store.moments.moments.first { it.id == id }

    /** Taps [button] and answers the gallery it opens with new files (their content a 1 x 1 picture). */
    private fun pick(button: View, mimeType: String, vararg names: String) {
        resetGalleryClick()
        button.performClick()
        val media = names.map { name ->
            val file = File.createTempFile(name, "." + mimeType.substringAfter('/')).apply { writeBytes(Base64.getDecoder().decode(PNG)) }
            LocalMedia.generateLocalMedia(file.path, mimeType).apply { realPath = file.path }
        }
        // The result listener is invoked as though the user had confirmed these files in the
        // gallery the tap opened.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(ArrayList(media))
    }

    @Test
    fun feedsShowRowsByKindFollowedAfterLoginAndOneInlinePlayer() {
        val main = moments()
        val screen = main.get()
        // The picture moment lays out all three of its seeded images in the grid.
        assertEquals(3, screen.row("现场照片").findViewById<ViewGroup>(R.id.ngvPics).childCount)
        // This moment appears later under 未通过 in the user's own list, and it is absent from the
        // hot feed.
        assertFalse("周末约球" in screen.texts())
        // the one shared player goes into the tapped video row and leaves it when the screen pauses
        val container = screen.row("绝杀集锦").findViewById<FrameLayout>(R.id.player_container)
        container.performClick()
        assertTrue(container.getChildAt(0) is VideoView)
        // When the screen pauses, the player leaves its row; resuming afterwards restores the
        // screen for the rest of the test.
        main.pause()
        assertFalse(container.getChildAt(0) is VideoView)
        main.resume()

        // 关注 asks for login first, then shows the followed author's moments only
        screen.text("关注").performClick()
        // While logged out, 关注 clears the hot rows; after the login, only the followed author's
        // moment is loaded.
        waitUntil { "绝杀集锦" !in screen.texts() }
        login()
        waitUntil { "今晚八点解说英超，不见不散" in screen.texts() }
        assertFalse("主队必胜" in screen.texts())
    }

    @Test
    fun aRowReusedForAnotherMomentShowsItsTitleAndShare() {
        moment("4").title = "" // the user's own, untitled: no title and no share
        login()
        val screen = moments().get()
        // Replacing moment 4 with moment 6 and forcing a refresh makes the row that last showed
        // the untitled moment bind a titled one, so the title and share button must come back.
        store.moments.moments.remove(moment("4"))
        store.moments.moments += Moment(id = "6", uid = "10002", title = "新动态")
        screen.frag<MomentListFragment>().requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        waitUntil { "新动态" in screen.texts() }
        assertTrue(screen.row("新动态").findViewById<View>(R.id.rl_share).isShown)
    }

    @Test
    fun heartNeedsLoginThenLikesAndUnlikes() {
        val screen = moments().get()
        val heart = screen.row("现场照片").findViewById<TextView>(R.id.tv_zan)
        heart.performClick()
        // A logged-out tap starts the login screen and leaves the store's likes untouched.
        assertTrue(screen.next().component!!.className.endsWith("LoginActivity"))
        assertTrue(moment("2").likes.isEmpty())

        login()
        heart.performClick()
        // The count text and the selected state follow the server's answer, going from 0 to 1 and
        // back to 0.
        waitUntil { heart.text == "1" }
        assertTrue(heart.isSelected)
        assertEquals(setOf("10001"), moment("2").likes)
        heart.performClick()
        waitUntil { heart.text == "0" }
        assertFalse(heart.isSelected)
    }

    @Test
    fun shareCopiesTheLinkSharesBySystemAndCollects() {
        login()
        val screen = moments().get()
        // The logged-in user's own moment hides the share button.
        assertFalse(screen.row("主队必胜").findViewById<View>(R.id.rl_share).isShown)
        screen.row("现场照片").findViewById<View>(R.id.rl_share).performClick()
        val dialog = ShadowDialog.getLatestDialog()

        dialog.findViewById<View>(R.id.rl_fuzhi).performClick()
        val clipboard = screen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://share.example.com/moment?id=2", clipboard.primaryClip!!.getItemAt(0).text)
        // Copying the link also records share type 1 on the global task bean.
        assertEquals(1, Global.getTaskBean().share_type)

        dialog.findViewById<View>(R.id.rl_more).performClick()
        // The more button starts a chooser whose `EXTRA_INTENT` is the send intent that carries
        // the moment's title.
        val send = screen.next().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("现场照片"))

        dialog.findViewById<View>(R.id.rl_collect).performClick()
        // Collecting closes the dialog, shows the success toast and adds the user to the moment's
        // collectors.
        waitUntil { !dialog.isShowing }
        assertEquals("收藏成功", latestToast())
        assertEquals(setOf("10001"), moment("2").collectors)
    }

    @Test
    fun detailListsCommentsTakesANewOneAndLikesOne() {
        login()
        val screen = moments().get()
        screen.row("今晚八点解说英超，不见不散").performClick()
        // The detail screen is opened with the very intent that the row click started.
        val detail = open(MomentDetailActivity::class.java, screen.next()).get()
        waitUntil { "回复 球迷小王：欢迎" in detail.texts() }
        assertTrue("1条回复" in detail.texts())

        val send = detail.findViewById<View>(R.id.tvSend)
        send.performClick()
        // Sending an empty comment is refused with a toast, and nothing reaches the server.
        waitUntil { latestToast() == "请输入评论内容" }
        val input = detail.findViewById<EditText>(R.id.etComment)
        input.setText("解说辛苦了")
        send.performClick()
        // the input empties once the server took the comment, which then shows in the list
        waitUntil { input.text.isEmpty() && "解说辛苦了" in detail.texts() }
        assertTrue(store.moments.comments.any { it.content == "解说辛苦了" && it.uid == "10001" })

        // The 准时来看 comment is the one with id 6 in the store, and its count goes from 0 to 1 on a
        // tap.
        val zan = detail.row("准时来看").findViewById<TextView>(R.id.tv_zan_num)
        zan.performClick()
        waitUntil { zan.text == "1" }
        assertEquals(setOf("10001"), store.moments.comments.first { it.id == "6" }.likes)
    }

    @Test
    fun paidVideoPlaysOnlyOnceUnlockedWithGold() {
        login()
        val screen = moments().get()
        screen.row("绝杀集锦").performClick()
        val detail = open(MomentDetailActivity::class.java, screen.next()).get()
        val container = detail.row("绝杀集锦").findViewById<FrameLayout>(R.id.player_container)
        container.performClick()
        // Tapping the player of a locked paid video shows a toast instead of a player.
        waitUntil { latestToast() == "请先解锁" }

        detail.text("50金币解锁").performClick()
        // Unlocking costs 50 gold, taking the balance from 1000 to 950, and it removes the unlock
        // button.
        waitUntil { Global.userInfo.gold == "950" }
        assertFalse("50金币解锁" in detail.texts())
        assertTrue("10001" in moment("3").unlockers)
        // After the unlock, the same tap now puts the shared player into the row.
        container.performClick()
        assertTrue(container.getChildAt(0) is VideoView)
    }

    @Test
    fun publishedTextWaitsForReviewInMyMoments() {
        login()
        val screen = moments().get()
        screen.findViewById<View>(R.id.iv_fabu).performClick()
        // The `ll_1` option of the publish dialog starts the issue screen used for a text post.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_1).performClick()
        val issue = open(MomentIssueActivity::class.java, screen.next()).get()
        val publish = issue.findViewById<View>(R.id.tv_right)
        publish.performClick()
        // the server's message shows before the app handles the failure, which closes the loading dialog
        waitUntil { latestToast() == "请输入动态内容" && ShadowDialog.getLatestDialog()?.isShowing == false }
        // A refused publish keeps the issue screen open.
        assertFalse(issue.isFinishing)

        issue.findViewById<EditText>(R.id.et_title).setText("下半场加油")
        publish.performClick()
        // A successful publish closes the screen, and the toast says that the post awaits review.
        waitUntil { issue.isFinishing }
        assertEquals("发布成功,请等待审核", latestToast())

        val mine = open(MyMomentActivity::class.java).get()
        // Each status tab of the user's list loads its own moments: the new post under 待审核 and the
        // seeded rejected one under 未通过.
        waitUntil { "主队必胜" in mine.texts() }
        (mine.text("待审核").parent as View).performClick()
        waitUntil { "下半场加油" in mine.texts() }
        (mine.text("未通过").parent as View).performClick()
        waitUntil { "周末约球" in mine.texts() }
    }

    @Test
    fun picturesAreUploadedThenPublished() {
        // Upload keys live only 2 seconds, so the later sleep is enough to make the keys fetched
        // at the first attempt expire.
        store.cosKeys.lifetime = 2 // seconds
        login()
        val intent = Intent().putExtra("FLAG", 2)
        val issue = open(MomentIssueActivity::class.java, intent).get()
        issue.findViewById<EditText>(R.id.et_title).setText("看台")
        val publish = issue.findViewById<View>(R.id.tv_right)
        publish.performClick()
        // `FLAG` 2 opens the picture form, which refuses to publish with no picture.
        waitUntil { latestToast() == "您没有选中图片哦！" }

        // a picture that fails to upload stops the post
        pick(issue.text(issue.getString(R.string.add_image)).parent as View, "image/jpeg", "pic1", "pic2", "pic3")
        val pics = issue.findViewById<AddImageView>(R.id.ngvPics)
        // Deleting the third file makes its upload fail, while the other two still exist.
        File(pics.items[2].realPath).delete()
        val count = store.moments.moments.size
        publish.performClick()
        waitUntil { latestToast() == "图片上传失败" && ShadowDialog.getLatestDialog()?.isShowing == false }
        // A failed upload adds no moment to the store.
        assertEquals(count, store.moments.moments.size)

        // the upload keys fetched above have expired by now: new ones are fetched
        Thread.sleep(2100)
        // Removing the failed item leaves two pictures, which are uploaded with freshly fetched
        // keys.
        pics.removeItem(2)
        publish.performClick()
        waitUntil(10000) { issue.isFinishing }
        val published = store.moments.moments.last()
        // The post is stored with type 2 for pictures and status 0, awaiting review.
        assertEquals("2" to "0", published.type to published.status)
        val urls = published.image_url.split(",")
        // Both image URLs point at the fake server's `/cos/` path under a key that was actually
        // uploaded.
        assertEquals(2, urls.count { url -> store.uploads.keys.any { url == "${TestBackend.server.url}/cos/$it" } })
    }

    @Test
    fun videoIsPickedWithPermissionPreviewedDeletableAndPublishedWithItsThumbnail() {
        login()
        // The storage permissions are granted in advance, so the video picker opens without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*Permission.Group.STORAGE)
        val issue = open(MomentIssueActivity::class.java, Intent().putExtra("FLAG", 3)).get()
        issue.findViewById<View>(R.id.tv_right).performClick()
        waitUntil { latestToast() == "您没有选中视频哦！" && ShadowDialog.getLatestDialog()?.isShowing == false }
        val preview = issue.findViewById<View>(R.id.rl_video_into)
        // The first pick is deleted and the second is kept, which shows that deleting returns the
        // form to a state where a video can be picked again.
        repeat(2) {
            pick(issue.findViewById(R.id.iv_plus), "video/mp4", "clip")
            waitUntil { preview.isShown }
            if (it == 0) issue.findViewById<View>(R.id.iv_delete).performClick()
        }
        issue.findViewById<View>(R.id.tv_right).performClick()
        waitUntil(10000) { issue.isFinishing }
        val published = store.moments.moments.last()
        assertEquals("3", published.type)
        // Both the thumbnail URL and the video URL end with an uploaded key.
        assertTrue(listOf(published.image_url, published.video_url).all { url -> store.uploads.keys.any(url::endsWith) })
    }

    @Test
    fun collectionsListCollectedMoments() {
        login()
        // The moment is collected directly in the store before the collection screen opens, so
        // only that moment should be listed.
        moment("1").collectors += "10001"
        val collect = open(CollectActivity::class.java).get()
        waitUntil { "今晚八点解说英超，不见不散" in collect.texts() }
        assertFalse("现场照片" in collect.texts())
    }

    private companion object {
        // a 1 x 1 picture
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="
    }
}
