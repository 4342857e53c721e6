// Kept out of the build (pom.xml, permanent list): the part of app.dynamite.DynamiteLoaderUtils that
// nothing in the app reaches, library code merged into that class (coroutine channels and jobs, a
// layout-tree comparator, the dynamite class-loader thread, future updaters, a certificate-chain
// cleaner), moved here unchanged from DynamiteLoaderUtils.java; its missing types are those
// libraries' internals. DynamiteLoaderUtils.java keeps resolveAttributeData, the one member the app calls.
package app.dynamite;

import app.channels.BufferedQueue;
import app.channels.DroppingQueue;
import app.channels.QueueDefaults;
import app.channels.QueueRegistry;
import app.checks.ArgChecks;
import app.collections.Empty;
import app.collections.ListOps;
import app.concurrent.QueueSegment;
import app.concurrent.ScopedJob;
import app.concurrent.SegmentMarkers;
import app.config.DebugFlags;
import app.consent.ConsentHelper;
import app.elements.ContainerElement;
import app.elements.CustomElement;
import app.elements.Element;
import app.elements.ElementBase;
import app.elements.GalleryElement;
import app.elements.GifElement;
import app.elements.GridElement;
import app.elements.ImageElement;
import app.elements.PagerElement;
import app.elements.SeparatorElement;
import app.elements.StateElement;
import app.elements.StateEntry;
import app.elements.StatefulElement;
import app.elements.TabsElement;
import app.elements.TextElement;
import app.expressions.ValueResolver;
import app.functions.TwoArgFunction;
import app.futures.ListenerNode;
import app.futures.PendingResult;
import app.futures.WaiterNode;
import app.iteration.SizeHints;
import app.iteration.StepIterator;
import app.jobs.BitStringUtil;
import app.jobs.FailedResult;
import app.jobs.JobState;
import app.jobs.StateBox;
import app.suspend.SuspendState;
import app.tags.ListenerHolder;
import app.tasks.TaskUtils;
import app.tuples.ValuePair;
import app.views.DescendantWalker;

import android.content.res.Resources;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Static helpers plus an abstract set of atomic field updaters for PendingResult futures.
 */
public abstract class DynamiteLoaderUtils {
    /**
     * Set by getContextLoader once a non-null loader is found. It is volatile so every thread sees
     * the latest value.
     */
    public static volatile ClassLoader cachedClassLoader;
    /**
     * The GmsDynamite thread found or started by findOrStartLoaderThread. Once it is non-null, the
     * thread-group search is not repeated.
     */
    public static volatile Thread loaderThread;

    // Picks the queue implementation for the requested capacity and
    // overflow mode; bit 2 of defaultsMask resets the overflow mode to 1.
    public static BufferedQueue createQueue(int capacity, int overflow, int defaultsMask) {
        // Only the bit with value 2 is tested; other bits of defaultsMask have no effect here.
        if ((defaultsMask & 2) != 0) {
            overflow = 1;
        }
        BufferedQueue queue;
        // Special capacities: -2 takes QueueDefaults.capacity, -1 is the one-slot conflated queue,
        // 0 has no buffer, and Integer.MAX_VALUE is unbounded whatever the overflow. Any other
        // overflow than 1 swaps in a DroppingQueue, and 0 then becomes a one-slot buffer.
        // Examples: (0, 2, 0) gives DroppingQueue(1, 2); (5, 3, 2) gives BufferedQueue(5).
        if (capacity != -2) {
            if (capacity != -1) {
                // More traces: (10, 1, 0) gives BufferedQueue(10), and (10, 3, 0) gives
                // DroppingQueue(10, 3), which keeps the requested capacity.
                queue = capacity != 0
                        ? capacity != Integer.MAX_VALUE ? overflow == 1 ? new BufferedQueue(capacity, null) : new DroppingQueue(capacity, overflow, null)
                        : new BufferedQueue(Integer.MAX_VALUE, null) : overflow == 1 ? new BufferedQueue(0, null) : new DroppingQueue(1, overflow, null);
            } else {
                // -1 accepts only overflow 1 and always builds DroppingQueue(1, 2).
                if (overflow != 1) {
                    throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow");
                }
                // This is the same queue that a zero-capacity request with overflow 2 produces.
                queue = new DroppingQueue(1, 2, null);
            }
        } else if (overflow == 1) {
            Object sentinel = BufferedQueue.sentinel;
            // The result is discarded; the call only throws NullPointerException if the registry
            // instance is null.
            QueueRegistry.instance.getClass();
            // QueueDefaults.capacity is read on every call, so a change to it affects queues
            // created afterwards.
            int defaultCapacity = QueueDefaults.capacity;
            queue = new BufferedQueue(defaultCapacity, null);
        } else {
            // -2 with any overflow other than 1 ignores the default capacity; for example (-2, 3,
            // 0) gives DroppingQueue(1, 3).
            queue = new DroppingQueue(1, overflow, null);
        }
        return queue;
    }


    /**
     * Unwraps each Element to its ElementBase and defers to isSameBase, which calls back here for
     * every child pair, so the two methods recurse down the whole tree.
     */
    public static boolean isSameElement(Element oldElement, Element newElement, ValueResolver resolver) {
        ArgChecks.checkNotNull(resolver, "resolver");
        // Null elements compare as null bases, and two nulls match.
        return isSameBase(oldElement == null ? null : oldElement.value(), newElement != null ? newElement.value() : null, resolver);
    }

    // Two bases match when they have the same class, compatible ids and,
    // pairwise, matching children.
    public static boolean isSameBase(ElementBase oldBase, ElementBase newBase, ValueResolver resolver) {
        // The check repeats here because isSameBase is public and can be reached without going
        // through isSameElement.
        ArgChecks.checkNotNull(resolver, "resolver");
        // Holds the running AND of the child results, and stays null when there are no children.
        Object combined = null;
        // Fails when the classes differ or exactly one side is null.
        if (!ArgChecks.areEqual(oldBase == null ? null : oldBase.getClass(), newBase == null ? null : newBase.getClass())) {
            return false;
        }
        boolean same = true;
        // The same instance or a null pair skips the deeper checks and counts as equal.
        if (oldBase != null && newBase != null && oldBase != newBase) {
            // Ids are compared only when both are non-null; one missing id does not cause a
            // mismatch.
            if (oldBase.getId() != null && newBase.getId() != null && !ArgChecks.areEqual(oldBase.getId(), newBase.getId())) {
                return false;
            }
            // The class check above means either both sides are CustomElement or neither is;
            // custom ones must also agree on typeName.
            if (oldBase instanceof CustomElement && newBase instanceof CustomElement) {
                CustomElement oldCustom = (CustomElement) oldBase;
                String newType = ((CustomElement) newBase).typeName;
                if (!ArgChecks.areEqual(oldCustom.typeName, newType)) {
                    return false;
                }
            }
            // Example: two containers holding 2 and 3 items fail at the size check below, while
            // two holding 2 items each give 2 pairs, each compared by isSameElement.
            List oldChildren = children(oldBase);
            List newChildren = children(newBase);
            // Different child counts fail before any child is compared.
            if (oldChildren.size() != newChildren.size()) {
                return false;
            }
            // Children are paired by position, so the same children in a different order can fail
            // the comparison.
            ArrayList pairs = ListOps.zip((Iterable) oldChildren, (Iterable) newChildren);
            ArrayList results = new ArrayList<>(SizeHints.sizeOrDefault(pairs, 10));
            for (ValuePair pair : (ArrayList<ValuePair>) pairs) {
                // Every pair is compared; there is no early stop at the first mismatch.
                results.add(Boolean.valueOf(isSameElement((Element) pair.first, (Element) pair.second, resolver)));
            }
            // Example: results [true, false, true] make combined true, then false, then false, so
            // a single false anywhere makes same false.
            Iterator iterator = results.iterator();
            // With no children combined stays null, and same stays true.
            if (iterator.hasNext()) {
                combined = iterator.next();
                while (iterator.hasNext()) {
                    boolean next = (Boolean) iterator.next();
                    combined = (Boolean) combined && next;
                }
            }
            // A non-null combined always replaces same, which is still true at this point.
            Boolean all = (Boolean) combined;
            if (all != null) {
                same = all;
            }
        }
        return same;
    }

    // Walks the view and its descendants, making sure each carries a
    // listener holder tag.
    public static final void releaseDescendantTags(View view) {
        ArgChecks.checkNotNull(view, "<this>");
        DescendantWalker walker = new DescendantWalker(view, null);
        StepIterator iterator = new StepIterator();
        iterator.nextStep = TaskUtils.createStep(iterator, iterator, walker);
        while (iterator.hasNext()) {
            View child = (View) iterator.next();
            // The tag key is a fixed id used for both the read and the store, so each view carries
            // at most one ListenerHolder.
            ListenerHolder tag = (ListenerHolder) child.getTag(2131231163);
            // A view without a holder gets one stored under the same key, so later reads find it.
            if (tag == null) {
                tag = new ListenerHolder();
                child.setTag(2131231163, tag);
            }
            ArrayList listeners = tag.listeners;
            int last = TaskUtils.lastIndex(listeners);
            // When lastIndex returns -1 the walk moves on to the next view.
            if (-1 < last) {
                ConsentHelper.inspect(listeners.get(last));
                throw null;
            }
        }
    }

    public static List children(ElementBase base) {
        boolean isImage = base instanceof ImageElement;
        // Any kind not matched below falls through to this shared empty list.
        List items = Empty.LIST;
        // Only ContainerElement and GridElement expose children. Leaves and gallery, pager, tabs,
        // state and custom elements return the empty list, so isSameBase never compares their
        // contents.
        if (!isImage && !(base instanceof GifElement) && !(base instanceof TextElement) && !(base instanceof SeparatorElement)) {
            if (base instanceof ContainerElement) {
                items = ((ContainerElement) base).items;
            } else if (base instanceof GridElement) {
                items = ((GridElement) base).items;
            } else if (!(base instanceof GalleryElement) && !(base instanceof PagerElement) && !(base instanceof TabsElement) && !(base instanceof StateElement)) {
                boolean isCustom = base instanceof CustomElement;
            }
        }
        return items;
    }

    public static final QueueSegment asSegment(Object value) {
        // The closed marker throws; any other value that is not a segment fails the cast with
        // ClassCastException.
        if (value == SegmentMarkers.closed) {
            throw new IllegalStateException("Does not contain segment");
        }
        return (QueueSegment) value;
    }

    /**
     * An identity check against the shared closed marker: only that exact object counts, and
     * equals is never called.
     */
    public static final boolean isClosed(Object value) {
        return value == SegmentMarkers.closed;
    }

    // Compares the entries with the given id in the old and new state sets.
    public static boolean isSameState(StatefulElement oldElement, StatefulElement newElement, int stateId, ValueResolver resolver) {
        ArgChecks.checkNotNull(newElement, "new");
        ArgChecks.checkNotNull(resolver, "resolver");
        // No old element means no match; newElement must be non-null.
        if (oldElement == null) {
            return false;
        }
        Iterator iterator = ((Iterable) oldElement.states).iterator();
        Object found;
        Object candidate;
        // Takes the first entry whose id matches; if either set lacks one, the result is false.
        do {
            boolean hasNext = iterator.hasNext();
            // found is cleared here so that it starts out null for the search over the new entries
            // below.
            found = null;
            if (!hasNext) {
                candidate = null;
                break;
            }
            candidate = iterator.next();
        } while (((StateEntry) candidate).id != stateId);
        StateEntry oldState = (StateEntry) candidate;
        if (oldState == null) {
            return false;
        }
        // The same first-match search runs over the new entries. Example: stateId 3 with old ids
        // [1, 3] and new ids [3, 3] compares the old second entry with the new first one.
        for (Object entry : newElement.states) {
            if (((StateEntry) entry).id == stateId) {
                found = entry;
                break;
            }
        }
        StateEntry newState = (StateEntry) found;
        if (newState == null) {
            return false;
        }
        // Only the two matched elements are compared; other states in either set do not affect the
        // result.
        return isSameElement(oldState.element, newState.element, resolver);
    }

    // Runs the block directly and completes the job with its result.
    public static final Object startUndispatched(ScopedJob job, ScopedJob receiver, TwoArgFunction block) {
        // The outer try lets a cause thrown from a failed state, which may be a checked exception,
        // be rethrown without a throws clause.
        try {
            Object result;
            try {
                // The block runs on the calling thread. Anything it throws becomes a FailedResult
                // and is handed to completeWith.
                DebugFlags.checkArity(2, block);
                // receiver is passed as the block's first argument and job as its second.
                result = block.invoke(receiver, job);
            } catch (Throwable e) {
                result = new FailedResult(e, false);
            }
            Object suspended = SuspendState.COROUTINE_SUSPENDED;
            // A suspended block returns COROUTINE_SUSPENDED untouched, without completing the job.
            if (result != suspended) {
                // Example: a block returning 42 hands 42 to completeWith. If the job answers with
                // a StateBox holding an inner state, that inner state is returned; otherwise the
                // state itself is returned.
                Object state = job.completeWith(result);
                // While children are still pending, the caller also gets COROUTINE_SUSPENDED.
                if (state != BitStringUtil.waitingChildren) {
                    // The thrown cause reaches the outer catch and leaves through sneakyThrow
                    // unchanged, so callers see the block's own exception type.
                    if (state instanceof FailedResult) {
                        // A failed completion rethrows the original cause.
                        throw ((FailedResult) state).cause;
                    }
                    StateBox box;
                    if (state instanceof StateBox) {
                        box = (StateBox) state;
                    } else {
                        box = null;
                    }
                    if (box != null) {
                        JobState inner = box.state;
                        // A boxed state is unwrapped; a box with no inner state is returned as is.
                        if (inner != null) {
                            return inner;
                        }
                    }
                    // Any other completed state is handed back to the caller as it is.
                    suspended = state;
                }
            }
            return suspended;
        } catch (Throwable thrown) {
            // Rethrows everything unchecked, checked exceptions included.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * All three loader methods are static synchronized on the same class, so concurrent first
     * calls perform the thread search only once.
     */
    public static synchronized ClassLoader getContextLoader() {
        // A null loader is not cached, so each call retries until one is found.
        if (cachedClassLoader == null) {
            cachedClassLoader = loadContextClassLoader();
        }
        return cachedClassLoader;
    }

    public static synchronized ClassLoader loadContextClassLoader() {
        Thread thread = loaderThread;
        ClassLoader loader = null;
        // Once loaderThread is set it is never searched for again, even if that thread later ends.
        if (thread == null) {
            loaderThread = findOrStartLoaderThread();
            if (loaderThread == null) {
                return null;
            }
        }
        // A thread started by findOrStartLoaderThread has a null context loader, so this returns
        // null unless a loader is later set on that thread.
        synchronized (loaderThread) {
            try {
                loader = loaderThread.getContextClassLoader();
            } catch (SecurityException e) {
                // String.valueOf turns a null message into "null", so the bare prefix is logged
                // only for an empty message.
                String message = String.valueOf(e.getMessage());
                Log.w("DynamiteLoaderV2CL",
                        message.length() != 0 ? "Failed to get thread context classloader ".concat(message)
                        : new String("Failed to get thread context classloader "));
            }
        }
        return loader;
    }

    // Finds the "GmsDynamite" thread in the "dynamiteLoader" group below the
    // main thread's group, creating and starting both when missing.
    public static synchronized Thread findOrStartLoaderThread() {
        // Without a main thread group there is no loader thread, and the result is null.
        ThreadGroup threadGroup = Looper.getMainLooper().getThread().getThreadGroup();
        if (threadGroup == null) {
            return null;
        }
        Thread thread;
        // Void.class is a process-wide lock, shared with any other code that locks it.
        synchronized (Void.class) {
            SecurityException failure = null;
            ThreadGroup group = null;
            thread = null;
            try {
                // The counts are estimates, and enumerate searches nested groups as well.
                int activeGroupCount = threadGroup.activeGroupCount();
                // The arrays are sized from the counts, so groups or threads created after
                // counting are not seen.
                ThreadGroup[] groups = new ThreadGroup[activeGroupCount];
                threadGroup.enumerate(groups);
                int i = 0;
                int j = 0;
                while (true) {
                    if (j >= activeGroupCount) {
                        group = null;
                        break;
                    }
                    group = groups[j];
                    // The first group named "dynamiteLoader" is used, and any later group with the
                    // same name is ignored.
                    if ("dynamiteLoader".equals(group.getName())) {
                        break;
                    }
                    j++;
                }
                // Creating the group happens inside the try, so a SecurityException here also ends
                // with a null result.
                if (group == null) {
                    // The new group becomes a child of the main thread's group.
                    group = new ThreadGroup(threadGroup, "dynamiteLoader");
                }
                // A freshly created group has no threads, so the search below finds nothing and a
                // new thread gets started.
                int activeCount = group.activeCount();
                Thread[] threads = new Thread[activeCount];
                group.enumerate(threads);
                while (true) {
                    if (i >= activeCount) {
                        thread = null;
                        break;
                    }
                    thread = threads[i];
                    // The first thread named "GmsDynamite" is reused, whatever started it.
                    if ("GmsDynamite".equals(thread.getName())) {
                        break;
                    }
                    i++;
                }
            } catch (SecurityException e) {
                failure = e;
                thread = null;
            }
            // A thread is started only when the search succeeded and found nothing; after a
            // SecurityException the result is null.
            if (failure == null && thread == null) {
                try {
                    // Mode 0 thread: lowest priority, waits until interrupted, context loader
                    // cleared.
                    thread = new DynamiteWatchdogThread(group);
                    thread.setContextClassLoader(null);
                    // The thread starts before the Void.class lock is released, so any search that
                    // takes that lock afterwards can find the running thread.
                    thread.start();
                } catch (SecurityException e) {
                    // thread is not cleared here, so a failure after construction still returns
                    // the constructed thread, and the warning below is logged.
                    failure = e;
                }
            }
            if (failure != null) {
                String message = String.valueOf(failure.getMessage());
                Log.w("DynamiteLoaderV2CL",
                        message.length() != 0 ? "Failed to enumerate thread/threadgroup ".concat(message)
                        : new String("Failed to enumerate thread/threadgroup "));
            }
        }
        return thread;
    }

    /**
     * Each compareAndSet updates one PendingResult field atomically and returns true only if the
     * field held expect.
     */
    public abstract boolean compareAndSetListeners(PendingResult future, ListenerNode expect, ListenerNode update);

    public abstract boolean compareAndSetValue(PendingResult future, Object expect, Object update);

    public abstract boolean compareAndSetWaiters(PendingResult future, WaiterNode expect, WaiterNode update);

    /**
     * SSLPeerUnverifiedException is the only checked exception declared among these abstract
     * members.
     */
    public abstract List cleanChain(String hostname, List chain) throws SSLPeerUnverifiedException;

    /**
     * This method and setWaiterThread are plain writes with no expected value, unlike the
     * compareAndSet methods.
     */
    public abstract void setNextWaiter(WaiterNode waiter, WaiterNode next);

    public abstract void setWaiterThread(WaiterNode waiter, Thread thread);

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so any throwable escapes. The RuntimeException return
        // type lets callers write throw sneakyThrow(e), and the method never actually returns.
        throw (T) thrown;
    }
}
