package com.pelvarex.cabu

import android.os.Looper
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.pelvarex.cabu.shared.Shared
import com.squareup.picasso.PicassoProvider
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Drives the app as a user does: MainActivity started by its host, then taps and typing. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    lateinit var activity: MainActivity
    lateinit var controller: ActivityController<MainActivity>
    val shared get() = Shared(RuntimeEnvironment.getApplication())

    @Before
    fun createProviders() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    fun start(acceptPrivacy: Boolean = true): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        idle()
        if (acceptPrivacy && !shared.getPrivacy(activity)) dialogButton(AlertDialog.BUTTON_POSITIVE)
        return activity
    }

    /** The activity rebuilt from its saved state, as after a rotation. */
    fun recreate() {
        activity = controller.recreate().get()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The screen on top of the container. */
    fun screen(): Fragment = activity.supportFragmentManager.findFragmentById(R.id.fl_container)!!

    fun <T : View> find(id: Int, root: View = screen().view!!): T = root.findViewById<T>(id)!!

    fun click(id: Int, root: View = screen().view!!) {
        find<View>(id, root).performClick()
        idle()
    }

    fun type(id: Int, text: String, root: View = screen().view!!) {
        find<TextView>(id, root).text = text
        idle()
    }

    fun text(id: Int, root: View = screen().view!!) = find<TextView>(id, root).text.toString()

    fun dialogButton(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        idle()
    }

    /** One of the three top-level screens, through the bottom navigation. */
    fun open(item: Int) {
        activity.findViewById<BottomNavigationView>(R.id.bnv_main).selectedItemId = item
        idle()
    }

    /** New tournament, player names as given, then the format button. */
    fun newTournament(name: String, count: Int, format: Int) {
        type(R.id.etInputTournamentName, name)
        type(R.id.etNumberOfPlayers, count.toString())
        click(R.id.btn_next)
        click(R.id.btn_next)
        click(format)
    }

    /** Page i of the open tournament, shown by tapping its tab. */
    fun page(i: Int): View {
        find<TabLayout>(R.id.tl_tournament).getTabAt(i)!!.select()
        idle()
        return (find<ViewPager>(R.id.vp_tournament).adapter as FragmentPagerAdapter).getItem(i).view!!
    }

    /** Sets the two counters with the +/- buttons, then taps Continue. */
    fun play(score1: Int, score2: Int, root: View) {
        repeat(score1) { click(R.id.btn_inc_player1, root) }
        repeat(score2) { click(R.id.btn_inc_player2, root) }
        click(R.id.btn_continue, root)
    }

    /** The laid-out rows of a list. */
    fun rows(id: Int, root: View = screen().view!!): List<View> {
        val list = find<RecyclerView>(id, root)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }
}
