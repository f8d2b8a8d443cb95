/*
 * Helpers for Robolectric screen tests that walk an activity's view tree to find texts, list rows
 * and resumed fragments, and that fill and click views by id. View.all() feeds most of the
 * lookups. intent() and open() build and launch an activity, and next() with screen() name the
 * activity it started.
 */
package testsupport

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowDialog

val app get() = RuntimeEnvironment.getApplication()

/**
 * Walks depth first, each view before its children in index order; the sequence is lazy, so a
 * following first { } stops at the first match.
 */
fun View.all(): Sequence<View> =
    sequenceOf(this) + if (this is ViewGroup) (0 until childCount).asSequence().flatMap { getChildAt(it).all() } else emptySequence()

/** The fragments here and in their children, all the way down. */
fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

/** The shown (resumed) page of type [F]. */
inline fun <reified F : Fragment> FragmentActivity.frag(): F = supportFragmentManager.all().filterIsInstance<F>().first { it.isResumed }

fun Activity.texts() = window.decorView.visibleTexts()

/**
 * Matches the whole text exactly and only among shown views; throws NoSuchElementException when
 * none matches.
 */
fun Activity.text(text: String): TextView =
    window.decorView.all().filterIsInstance<TextView>().first { it.isShown && it.text.toString() == text }

/** The list row showing [text]. */
fun Activity.row(text: String): View {
    var view: View = text(text)
    // Climbs to the ancestor whose parent is the RecyclerView, which is the row itself; the text
    // must sit inside a RecyclerView or the cast fails at the root.
    while (view.parent !is RecyclerView) view = view.parent as View
    return view
}

fun Activity.textOf(id: Int): String = findViewById<TextView>(id).text.toString()

fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

fun Activity.click(id: Int) = findViewById<View>(id).performClick()

/** The screen this one started last, by its class name. */
fun Activity.next(): Intent = shadowOf(this).nextStartedActivity

/**
 * For example "a.b.LoginActivity" gives "LoginActivity"; throws when the intent has no component.
 */
fun Intent.screen(): String = component!!.className.substringAfterLast('.')

inline fun <reified T : Activity> intent(vararg extras: Pair<String, Any>) = Intent(app, T::class.java).apply {
    // Int values stay Int extras; any other value is put as its toString, so a Long 5 arrives as
    // the String "5".
    extras.forEach { (k, v) -> if (v is Int) putExtra(k, v) else putExtra(k, v.toString()) }
}

@Suppress("UNCHECKED_CAST")
fun <T : Activity> open(intent: Intent): T =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

/** Picks the row [index] of the open wheel dialog. */
fun pickInWheel(index: Int) {
    // The first ListView in the latest dialog's view tree.
    val list = ShadowDialog.getLatestDialog().window!!.decorView.all().filterIsInstance<ListView>().first()
    // Position and id are both the index.
    list.performItemClick(null, index, index.toLong())
}
