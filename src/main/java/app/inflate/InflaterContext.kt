/*
 * Gives views inflated through this context a layout inflater that is created once, cached and
 * carries its own factory, while every other system service is looked up on the base context.
 * Construction builds an injector from the application's component graph and times that setup with
 * a start and end timestamp.
 */
package app.inflate

import android.content.Context
import android.content.ContextWrapper
import android.os.SystemClock
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import component.ComponentGraph
import component.ComponentScope
import component.InflaterInjector

class InflaterContext(wrapper: ContextThemeWrapper, configuration: InflaterConfig) : ContextWrapper(wrapper) {
    /**
     * Volatile so the unlocked first read in resolveSystemService sees an inflater published by
     * another thread.
     */
    @Volatile
    var inflater: LayoutInflater? = null
    val injector: InflaterInjector

    init {
        val graph: ComponentGraph = ComponentLocator.from(wrapper).appComponent.graph
        val timer = InflationTimer(SystemClock.uptimeMillis())
        injector = ComponentScope(graph, configuration, wrapper, 2131624110, timer)
        // Mark the timer as finished unless it already is
        if (timer.endTime < 0L) {
            timer.endTime = SystemClock.uptimeMillis()
        }
    }

    fun resolveSystemService(name: String): Any? =
            when (name) {
                // Double-checked locking: the inner re-check under the lock keeps two threads from
                // each creating and caching an inflater.
                Context.LAYOUT_INFLATER_SERVICE -> inflater ?: synchronized(this) {
                    inflater ?: LayoutInflater
                            .from(baseContext)
                            .cloneInContext(this)
                            .apply {
                                factory2 = InflaterFactory(this@InflaterContext)
                                inflater = this
                            }
                }

                else -> baseContext.getSystemService(name)
            }

    override fun getSystemService(name: String): Any? = resolveSystemService(name)
}
