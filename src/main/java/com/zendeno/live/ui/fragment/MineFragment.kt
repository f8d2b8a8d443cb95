/*
 * Builds the "mine" tab, where a two-page pager at the top shows either a login prompt or a
 * profile summary, and a set of entries below opens other screens. The choice of page follows the
 * shared appViewModel.mUserInfo LiveData. onResume asks the view model to refresh the user, which
 * reaches both this fragment's observer and the profile page's observer. Most entries run inside
 * jumpByLoginOr; settings and the lottery shop open directly. Page index 0 is the login page and
 * index 1 the profile page, matching the list order given to the pager.
 */
package com.zendeno.live.ui.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.Global
import com.talvolix.app.appViewModel
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.init
import com.talvolix.app.ext.isLogined
import com.talvolix.app.ext.jumpByLoginOr
import com.talvolix.app.ext.loadAvatar
import com.talvolix.app.util.DatetimeUtil
import com.talvolix.ui.fragment.EmailLoginActivity
import com.talvolix.ui.fragment.LoginActivity
import com.zendeno.live.R
import com.zendeno.live.model.entity.UserRegist
import com.zendeno.live.ui.act.ApplyAnchorActivity
import com.zendeno.live.ui.act.CollectActivity
import com.zendeno.live.ui.act.FollowActivity
import com.zendeno.live.ui.act.LiveManageActivity
import com.zendeno.live.ui.act.LotteryShopActivity
import com.zendeno.live.ui.act.MyMomentActivity
import com.zendeno.live.ui.act.MyRpActivity
import com.zendeno.live.ui.act.PersonalInformationActivity
import com.zendeno.live.ui.act.RoomManagerActivity
import com.zendeno.live.ui.act.SettingActivity
import com.zendeno.live.ui.act.AllMessageActivity
import com.zendeno.live.ui.act.TaskCenterActivity
import com.zendeno.live.ui.act.WebActivity
import com.zendeno.live.ui.act.shop.MallActivity

import kotlinx.android.synthetic.main.fragment_user.*
import kotlinx.android.synthetic.main.view_logined.*
import kotlinx.android.synthetic.main.view_unlogined.*

import kotlin.math.max

import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

import org.jetbrains.anko.append
import org.jetbrains.anko.buildSpanned
import org.jetbrains.anko.startActivity

import unnamed.orDefault
import unnamed.toBoolean

/**
 * 我
 */
class MineFragment : BaseFragment<BaseViewModel>() {
    /**
     * Lazy, so the same page instances are created once and then handed to the pager in initView.
     */
    private val loginView: LoginView by lazy { LoginView() }
    private val userInfoView: UserInfoView by lazy { UserInfoView() }
    /**
     * Page shown when logged out. Both login buttons proceed only while the agreement checkbox is
     * checked; otherwise they show the same toast and stay on the page.
     */
    class LoginView : BaseFragment<BaseViewModel>() {
        override fun layoutId(): Int = R.layout.view_unlogined
        override fun initView(savedInstanceState: Bundle?) {
            // Without LinkMovementMethod, taps on the checkbox text would not reach the
            // ClickableSpans, and the agreement links would do nothing.
            cbAgreePolicy.movementMethod = LinkMovementMethod.getInstance()
            cbAgreePolicy.text = buildSpanned {
                append("我已阅读并同意")
                // Each link gets a UrlSpan for the click and a ForegroundColorSpan with the blue
                // color resource. The title passed to the span matches the visible link text.
                append("用户协议",UrlSpan(requireContext(),"用户协议",Global.privacyPage), ForegroundColorSpan(appContext.getColor(R.color.blue_2d6ce8)))
                append("及")
                append("隐私政策",UrlSpan(requireContext(),"隐私政策",Global.privacy2Page), ForegroundColorSpan(appContext.getColor(R.color.blue_2d6ce8)))
            }

            ivPhone.setOnClickListener {
                if (cbAgreePolicy.isChecked) {
                    LoginActivity.nav(requireActivity())
                } else {
                    ToastUtils.showShort("请阅读《用户协议》、《隐私政策》并勾选确认!")
                }
            }

            ivEmail.setOnClickListener {
                if(cbAgreePolicy.isChecked) {
                    EmailLoginActivity.nav(requireActivity())
                } else{
                    ToastUtils.showShort("请阅读《用户协议》、《隐私政策》并勾选确认!")
                }
            }


        }
    }

    /**
     * Span that opens url in WebActivity under title. updateDrawState only sets the color and
     * skips the superclass call, so the underline ClickableSpan applies by default is not drawn.
     */
    private class UrlSpan( val context: Context,val title: String,val url: String) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ds.linkColor
        }

        override fun onClick(widget: View) {
            (widget as? TextView)?.highlightColor = Color.TRANSPARENT
            WebActivity.launch(context,title,url)
        }
    }

    /**
     * Profile page shown when logged in. It is filled from the shared user LiveData rather than by
     * its parent.
     */
    class UserInfoView : BaseFragment<BaseViewModel>() {
        override fun layoutId(): Int = R.layout.view_logined
        override fun initView(savedInstanceState: Bundle?) {
            ivMore.setOnClickListener {
                PersonalInformationActivity.nav(requireActivity())
            }
            // A tap anywhere on the page is forwarded to ivMore, so the whole page and the arrow
            // both open personal information.
            view?.setOnClickListener {
                ivMore.performClick()
            }
        }

        override fun createObserver() {
            super.createObserver()
            // setData runs only for a logged-in user. A logged-out update leaves the previous text
            // in place, while the parent switches the pager to page 0.
            appViewModel.mUserInfo.observe(this) {
                if (it.isLogined()) {
                    setData(it)
                }
            }
        }

        fun setData(user: UserRegist) {
            ivAvatar.loadAvatar(user.avatar)
            tvUserName.text = user.nick_name
            tvUserLevel.text = user.user_level
            tvUserDesc.text =
                "加入星河球讯-精准足篮赛事${max(DatetimeUtil.getDifference2Today(user.registDate), 0)}天"
            // A missing gold or integral value is shown as "0".
            tvUserCoins.text = "球币：${user.gold.orDefault("0")}"
            tvUserScore.text = "积分：${user.intergral.orDefault("0")}"
            // Each counter draws its number in the title color, enlarged 1.5833334 times (12sp
            // text becomes about 19sp), followed by a normal-size label. A missing count is shown
            // as "0".
            tvPostCount.text = buildSpanned {
                append(
                    user.postCount.orDefault("0"),
                    ForegroundColorSpan(appContext.getColor(R.color.text_title)),
                    RelativeSizeSpan(1.5833334F)
                )
                append(" 发帖")
            }
            tvReplyCount.text = buildSpanned {
                append(
                    user.replyCount.orDefault("0"),
                    ForegroundColorSpan(appContext.getColor(R.color.text_title)),
                    RelativeSizeSpan(1.5833334F)
                )
                append(" 回帖")
            }
            tvRecommendCount.text = buildSpanned {
                append(
                    user.recommendCount.orDefault("0"),
                    ForegroundColorSpan(appContext.getColor(R.color.text_title)),
                    RelativeSizeSpan(1.5833334F)
                )
                append(" 推荐")
            }
            tvFansCount.text = buildSpanned {
                append(
                    user.fans_count.orDefault("0"),
                    ForegroundColorSpan(appContext.getColor(R.color.text_title)),
                    RelativeSizeSpan(1.5833334F)
                )
                append(" 粉丝")
            }
        }
    }


    /**
     * Wires each entry to its screen and attaches the two top pages to vpTop.
     */
    override fun initView(savedInstanceState: Bundle?) {
        tvTaskCenter.setOnClickListener {
            TaskCenterActivity.nav(requireActivity())
        }
        tvMsg.setOnClickListener {
            requireActivity().jumpByLoginOr({
                AllMessageActivity.nav(requireActivity())
            })
        }
        tvAttention.setOnClickListener {
            requireActivity().jumpByLoginOr({
                FollowActivity.nav(requireActivity())
            })
        }
        tvAuthAnchor.setOnClickListener {
            requireActivity().jumpByLoginOr({
                // Anchors go to live management. Other users go to the anchor application screen
                // with extra TYPE set to 1.
                if (Global.userInfo.is_anchor.toBoolean()){
                    activity?.run { startActivity<LiveManageActivity>() }
                }else{
                    activity?.run { startActivity<ApplyAnchorActivity>("TYPE" to 1) }
                }
            })
        }
        tvRoomManage.setOnClickListener {
            requireActivity().jumpByLoginOr({
                activity?.run { startActivity<RoomManagerActivity>() }
            })
        }
        tvMyMoment.setOnClickListener {
            requireActivity().jumpByLoginOr({
                activity?.run { startActivity<MyMomentActivity>() }
            })
        }
        ivSettings.setOnClickListener {
            activity?.run {
                startActivity<SettingActivity>()
            }
        }
        tvCollection.setOnClickListener {
            requireActivity().jumpByLoginOr({
                activity?.run { startActivity<CollectActivity>() }
            })
        }
        tvStore.setOnClickListener {
            requireActivity().jumpByLoginOr({
                context?.run { startActivity<MallActivity>() }
            })
        }
        tvLotteryShop.setOnClickListener {
            context?.run {
                startActivity<LotteryShopActivity>()
            }
        }

        tvRightsProtection.setOnClickListener {
            requireActivity().jumpByLoginOr({
                context?.run {
                    startActivity<MyRpActivity>()
                }
            })
        }


        // The list order fixes the page indices that createObserver switches between.
        vpTop.init(this, listOf(loginView, userInfoView), false)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume so that returning from login, settings or profile edits
        // updates both the pager page and the anchor label.
        appViewModel.updateUserInfo()
    }

    override fun createObserver() {
        super.createObserver()
        appViewModel.mUserInfo.observe(this) {
            // The safe call lets a null user produce the "认证主播" label instead of failing.
            tvAuthAnchor.text = if(it?.is_anchor.toBoolean()) "直播管理" else "认证主播"
            // Switches to the profile page (1) for a logged-in user and to the login page (0)
            // otherwise.
            vpTop.currentItem = if (it.isLogined()) 1 else 0
        }
    }

    override fun layoutId(): Int = R.layout.fragment_user
}
