/*
 * Shows an anchor's profile page: a header filled from the anchor's info, a photo banner, and two
 * tabs holding InformationFragment and MomentListFragment. When the user info LiveData emits,
 * loadData fetches the anchor's details and setPersonalAnchorInfo binds them to the views. Sending
 * a gift opens ChatGiftDialogFragment with this activity as its listener; onSendClick stores the
 * chosen bean and count and asks appViewModel to send. The sendGift observer then updates the
 * shown gold and plays the gift through GiftAnimViewHolder. A separate path, show and the
 * five-second countDownTimer, plays queued GiftData animations one after another, guarded by
 * mShowGif.
 */
package com.zendeno.live.ui.act

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment

import coil.load

import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.Global
import com.talvolix.app.appViewModel
import com.talvolix.app.base.BaseActivity
import com.talvolix.app.ext.bindViewPager2
import com.talvolix.app.ext.init
import com.talvolix.app.ext.loadS
import com.talvolix.app.ext.anchorLevelIconRes
import com.talvolix.app.ext.userLevelIconRes
import com.talvolix.viewmodel.AnchorViewModel
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zendeno.live.R
import com.zendeno.live.dialog.ChatGiftDialogFragment
import com.zendeno.live.interfaces.OnSendGiftFinish
import com.zendeno.live.model.entity.ChatGiftBean
import com.zendeno.live.model.entity.ChatReceiveGiftBean
import com.zendeno.live.model.entity.HotLive
import com.zendeno.live.model.entity.PersonalAnchorInfo
import com.zendeno.live.ui.fragment.ChatFragment
import com.zendeno.live.ui.fragment.GridGiftListFragment
import com.zendeno.live.ui.fragment.InformationFragment
import com.zendeno.live.ui.fragment.MomentListFragment
import com.zendeno.live.widget.GiftAnimViewHolder
import com.tencent.liteav.demo.play.bean.GiftData

import java.net.URL
import java.util.concurrent.ConcurrentLinkedQueue

import kotlinx.android.synthetic.main.activity_personal_homepage.*

import org.jetbrains.anko.internals.AnkoInternals

import unnamed.getFormatHtml
import unnamed.orDefault
import unnamed.safeToInt
import unnamed.toArrayList
import unnamed.toBoolean
import unnamed.toStrType

class AnchorCenterActivity : BaseActivity<AnchorViewModel>(), OnSendGiftFinish {


    /**
     * Only starts the gift list request; the list arrives through the giftList observer in
     * createObserver, which hands it to setGiftList.
     */
    override fun initData() {
        super.initData()
        appViewModel.getGiftList {}

    }


    private fun loadData() {
        // The result is kept in anchorInfo for attendAnchor, and setPersonalAnchorInfo also keeps
        // it in personalAnchorInfo, so both fields point at the same object.
        mViewModel.getPersonalAnchorInfo(anchor_id) {
            anchorInfo=it
            setPersonalAnchorInfo(it)
        }
    }


    /**
     * Set by onSendClick before the send request goes out, so the sendGift observer and initGift
     * can read which gift was chosen.
     */
    private lateinit var bean: ChatGiftBean
    /**
     * Reads the string that nav puts into the launch arguments under the same "data" key; it is
     * the anchor id used by the tabs and the attention request.
     */
    private val anchor_id: String? by lazy { requireArguments().getString("data") }

    val informationFragment: InformationFragment by lazy {
        InformationFragment.newInstance(anchor_id)
    }

    private var liveInfo: HotLive? = null

    private var personalAnchorInfo: PersonalAnchorInfo? = null

    val mMomentListFragment: MomentListFragment by lazy {
        MomentListFragment.newInstance(anchor_id ?: "")
    }

    private var mGiftAnimViewHolder: GiftAnimViewHolder? = null

    var chatGiftDialogFragment: ChatGiftDialogFragment? = null
    /**
     * Gift count from the dialog as text; initGift parses it with safeToInt, so it stays "1" until
     * a send happens.
     */
    private var count = "1"

    companion object {

        fun nav(context: Context, data: String?) {
            AnkoInternals.internalStartActivity(
                context, AnchorCenterActivity::class.java, arrayOf("data" to data)
            )
        }

    }

    /**
     * True while a queued animation is playing; onFinish clears it once the queue is empty.
     */
    private var mShowGif = false

    private val mGifQueue: ConcurrentLinkedQueue<GiftData> = ConcurrentLinkedQueue()

    private var anchorInfo:PersonalAnchorInfo ? = null

    override fun initView(savedInstanceState: Bundle?) {
        viewpager.init(
            this, listOf(informationFragment, mMomentListFragment)
        )
        // The two titles are matched to the two fragments above in the same order.
        magic_indicator.bindViewPager2(viewpager, listOf("资料","动态")) { }

        // Runs for five seconds with one-second ticks; onTick does nothing, and only onFinish
        // matters: it hides the gift views and plays the next queued item.
        countDownTimer = object : CountDownTimer(5000, 1000) {

            override fun onFinish() {
                // Each view is null-checked, so onFinish skips any view that can no longer be
                // found when the timer fires.
                if (gift_ll != null) {
                    gift_ll.visibility = View.GONE
                }

                if (gif_iv != null) {
                    gif_iv.visibility = View.GONE
                    gif_iv.setWillNotDraw(true)
                }

                if (svg_iv != null) {
                    svg_iv.visibility = View.GONE
                    svg_iv.setImageDrawable(null)
                    svg_iv.stopAnimation()
                }



                // Playing the next item restarts the timer inside show, so the queue drains one
                // item every five seconds; with an empty queue the flag is cleared instead.
                if (mGifQueue.size > 0) {
                    show(mGifQueue.poll())
                } else {
                    mShowGif = false
                }
            }

            override fun onTick(millisUntilFinished: Long) {

            }
        }


        chat_gitf_iv.setOnClickListener {
            // Without a token the tap does nothing, and the same holds for the attention button
            // below.
            if (Global.hasToken()) {
                showGiftList()
            }
        }

        back_icon.setOnClickListener {
            finish()
        }

        iv_attention.setOnClickListener {
            if (Global.hasToken()) {
                attendAnchor(anchor_id)
            }
        }

        iv_into_live.setOnClickListener {
            // liveInfo is null until setPersonalAnchorInfo finds a live room, so a tap before the
            // data loads also shows the toast.
            if (liveInfo == null) {
                ToastUtils.showShort(R.string.Anchor_No_Live)
            } else {
                liveInfo?.go2LiveRoom(this)
            }
        }

        iv_chat.setOnClickListener {
            // 发起聊天
            if (personalAnchorInfo != null) {
                ChatMsgActivity.nav(requireActivity(),personalAnchorInfo!!.id,personalAnchorInfo!!.nick_name)
            }
        }

    }

    override fun createObserver() {
        super.createObserver()
        // Reads the bean and count that onSendClick stored; the LiveData replays a gift sent
        // earlier elsewhere, which this screen did not send.
        appViewModel.sendGift.observe(this) {
            // Returns early until onSendClick has set bean at least once on this screen.
            if (!::bean.isInitialized) return@observe
            var gold = it.gold.toString()
            chatGiftDialogFragment?.setmCoin(gold)
            Global.updateUserInfoGold(gold)
            showGift(initGift(bean))
        }

        appViewModel.giftList.observe(this) {
            setGiftList(it)
        }

        appViewModel.mUserInfo.observe(this) {
            loadData()
        }
    }

    private fun setPersonalAnchorInfo(bean: PersonalAnchorInfo) {

        // When there is no live room the button shows the no-live image, and its click shows the
        // toast instead of opening a room.
        liveInfo = bean.getLive()
        if (liveInfo == null) {
            iv_into_live.load(R.mipmap.ic_nolive)
        }


        this.personalAnchorInfo = bean
        // 昵称
        tv_name.text = bean.nick_name
        // 普通用户等级
        iv_level.setImageResource(bean.user_level.userLevelIconRes())
        //主播等级
        if (bean.is_anchor.toBoolean()) {
            iv_anchor_level.setImageResource(bean.anchor_level.anchorLevelIconRes())
        }
        // 性别
        iv_sex.setImageResource(bean.getGenderIconRes())
        // 签名
        tv_sign.text =
            bean.profile?.signature.orDefault("当前用户暂无签名").getFormatHtml()
        // 标题
        toolbar.title = bean.nick_name
        // id
        tv_id.text = "ID:${bean.id}"
        // 关注数
        tv_guanzhu.text = bean.getAttentCountShowStr()
        // 关注图标
        iv_attention.setImageResource(bean.getAttentBtnResId())
        // 粉丝数
        tv_fans.text = bean.getFansCountShowStr()
        // 送出礼物数
        tv_send.text = bean.getGiftsCountShowStr()

        // 图片轮播
        val remotePhotos = bean.profile?.remotePhotos.toArrayList()
        // Gives the banner at least one item: the avatar, or an empty string when the avatar is
        // null.
        if (remotePhotos.isEmpty()) {
            remotePhotos.add(bean.avatar ?: "")
        }


        xb_ad.setData(
            R.layout.image_fresco2, remotePhotos,
            null
        )

        // Indexes the same remotePhotos list given to setData, so position matches the banner
        // item.
        xb_ad.loadImage { _, _, view, position ->
            view.findViewById<ImageView>(R.id.my_image_view).loadS(remotePhotos[position])
        }


        // Passes the data through InformationFragment.instance, not the informationFragment field;
        // the safe call skips it when instance is null.
        InformationFragment.instance?.setPersonalAnchorInfo(bean)
    }


    fun showGiftList() {
        // The dialog and its listener are created once and reused on later taps.
        if (chatGiftDialogFragment == null) {
            chatGiftDialogFragment = ChatGiftDialogFragment()
            chatGiftDialogFragment?.setOnSendGiftFinish(this)
        }
        chatGiftDialogFragment?.show(supportFragmentManager, "ChatGiftDialogFragment")
    }

    /**
     * A LinkedHashMap keeps pages in insertion order, so the fragments below are built first page
     * first.
     */
    private val gridGiftList = LinkedHashMap<Int, ArrayList<GiftData>>(20)

    fun setGiftList(giftList: ArrayList<GiftData>?) {
        giftList?.let {

            // Gifts are cut into pages of 8 for the grid. When a page fills, it is copied into a
            // new list and stored under the running index, so the first page lands under key 8;
            // the last, partial page is stored after the loop. The copy is needed because data is
            // cleared and reused for the next page.
            var data = ArrayList<GiftData>(20)

            // Example with 20 gifts: pages of 8 are stored under keys 8 and 16 inside the loop,
            // and the remaining 4 under key 20 after it.
            var i = 0
            it.forEach { g ->
                if (data.size == 8) {
                    var list = ArrayList<GiftData>(10)
                    list.addAll(data)
                    gridGiftList[i] = list
                    data.clear()
                }
                data.add(g)
                i++
            }
            if (data.isNotEmpty()) gridGiftList[i] = ArrayList(data)

            val mFragmentList: MutableList<Fragment> = ArrayList()
            for ((_, giftdataList) in gridGiftList) {
                // The select callback is empty, so picking a gift in these grid pages has no
                // effect here.
                val fragment = GridGiftListFragment(object : ChatFragment.OnGiftSelectListener {
                    override fun selectedGift(data: GiftData?) {

                    }
                })
                fragment.setGiftList(giftdataList)
                mFragmentList.add(fragment)
            }
        }
    }

    private var countDownTimer: CountDownTimer? = null

    private fun show(data: GiftData) {
        gift_ll.visibility = View.VISIBLE
        // Types "0" and "1" load the animation URL into gif_iv with coil and start the timer right
        // away; for any other type besides "2" only gift_ll is made visible and no timer starts.
        if (data.animat_type == "1"
            || data.animat_type == "0"
        ) {
            gif_iv.load(data.animation)
            gif_iv.visibility = View.VISIBLE
            countDownTimer?.start()
        } else if (data.animat_type == "2") {
            try {
                val parser = SVGAParser.shareParser()
                // The timer starts only in onComplete, so the five seconds count from when the
                // SVGA file has loaded; onError does nothing, and an exception thrown while the
                // URL is built is only printed.
                parser.decodeFromURL(URL(data.animation), object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        svg_iv.visibility = View.VISIBLE
                        val drawable = SVGADrawable(videoItem)
                        svg_iv.setImageDrawable(drawable)
                        svg_iv.startAnimation()
                        countDownTimer?.start()
                    }

                    override fun onError() {
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    private fun attendAnchor(anchorid: String?) {
        // Flips the current state: if getIsattent converts to true, isAttend is false and an
        // unfollow is sent, and on success isattent is stored as false and the button icon is
        // reloaded.
        val isAttend = !(anchorInfo?.getIsattent().toBoolean())
        appViewModel.attentAnchor(anchorid.orEmpty(), isAttend) {
            this.anchorInfo?.let {
                it.isattent = isAttend.toStrType()
                iv_attention.setImageResource(it.getAttentBtnResId())
            }
        }
    }

    fun showGift(giftBean: ChatReceiveGiftBean) {
        // The holder is created and attached to cl_top on the first gift only; later gifts reuse
        // it.
        if (mGiftAnimViewHolder == null) {
            mGiftAnimViewHolder = GiftAnimViewHolder(
                requireContext(),
                cl_top
            )
            mGiftAnimViewHolder!!.addToParent()
        }
        mGiftAnimViewHolder!!.showGiftAnim(giftBean)
    }


    override fun onSendClick(bean: ChatGiftBean, count: String) {
        this.count = count
        this.bean = bean
        // The receiver is personalAnchorInfo's id, or an empty string if the profile has not
        // loaded yet.
        appViewModel.sendGift(
            count,
            personalAnchorInfo?.id.orEmpty(),
            "",
            bean.id.toString()
        )
    }

    private fun initGift(giftData: ChatGiftBean): ChatReceiveGiftBean {
        val bean = ChatReceiveGiftBean()
        Global.userInfo.run {
            bean.uid = this.id
            bean.avatar = this.avatar
            bean.user_nickname = this.nick_name
            bean.level = this.user_level.safeToInt()
            bean.giftId = giftData.id.toString()
            bean.giftcount = count.safeToInt()
            bean.giftname = giftData.title
            bean.gifticon = giftData.icon
            // Type "0" maps to type 0 with no swf. Any other type gets type 1 and the animation
            // URL; "1" then sets swftype 0 and "2" sets swftype 1, while any other value leaves
            // swftype unset.
            if (giftData.animat_type == "0") {
                bean.type = 0
            } else {
                bean.type = 1
                bean.swf = giftData.animation
                if (giftData.animat_type == "1") {
                    bean.swftype = 0
                }
                if (giftData.animat_type == "2") {
                    bean.swftype = 1
                }
            }
        }
        return bean
    }

    override fun onDestroy() {
        super.onDestroy()
        // The holder exists only if a gift was shown, so its animations are only cancelled in that
        // case.
        if (mGiftAnimViewHolder != null) {
            mGiftAnimViewHolder!!.cancelAllAnim()
        }
    }

    override fun layoutId(): Int = R.layout.activity_personal_homepage


}
