/*
 * Runs the level-selection start screen: a grid of level cells, a drop-down menu, timed prompts
 * and a remote-config fetch. onCreate installs the splash exit listener, takes the shared
 * Analytics store and attaches the splash helper; setUpContent, the SplashHost hook, builds the
 * grid and restores the saved scroll position. Static state in FlagHolder links this page to the
 * levels it opens: openLevel queues up to 10 opened indices, and onResume redraws those cells and
 * then clears the queue. onPause saves the scroll position under LLI and LLT, and
 * restoreScrollPosition reads it back. The prompt checks are forced when more than 600 seconds
 * pass between resume timestamps.
 */
package com.solmevel.crossword;

import app.ads.NetworkStatus;
import app.config.RemoteConfigManager;
import app.splash.ExitAnimationListener;
import app.splash.SplashHost;
import app.support.McpManager;

import callbacks.ContinuationDispatcher;

import common.FlagHolder;
import common.FontCache;

import data.LazyData;

import debug.DebugFlags;

import decoration.DrawableDecoration;
import decoration.ScrollCenterer;

import dialogs.ClearAnswersDialog;

import executors.TaskExecutor;

import fetch.ConfigSettings;
import fetch.FetchCallable;
import fetch.FetchHandler;

import input.content.ContentCallback;

import levels.LevelAdapter;
import levels.LevelStateListener;
import levels.StartSpanSizeLookup;

import popups.PromptDialog;

import prompt.PromptState;

import remoteconfig.ConfigListener;
import configapi.ConfigClient;

import app.glyphs.LetterGlyphs;

import storage.Analytics;

import tasks.ContinuationListener;
import tasks.ExecutorHolder;
import tasks.TaskImpl;

import time.TimeSource;

import app.consent.ConsentManager;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppClickListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.StartBackCallback;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.gms.tasks.Task;

import java.util.Locale;
import java.util.Map;

public class StartPage extends AppCompatActivity implements SplashHost
{
  /**
   * Built with the root view id; onCreate passes it to the splash exit listener and attaches it to
   * this activity and the application.
   */
  public final LetterGlyphs splashScreenHelper;
  /**
   * Counts fetchRemoteConfig calls across every call site; its low bit decides whether a call
   * fetches.
   */
  public int callCount;
  /**
   * Created the first time onResume runs in scroller mode, then reused.
   */
  public ScrollCenterer scroller;
  public RecyclerView recyclerView;
  /**
   * One Analytics instance holds both the level states and the saved scroll keys; it stays null
   * until onCreate, and the methods that use it return early while it is null.
   */
  public Analytics scrollStore;
  public LevelAdapter adapter;
  /**
   * Set at the end of setUpContent; onResume runs no prompt check until it is true.
   */
  public boolean initialized;
  public StartPage instance;
  /**
   * Built on the first menu click and reused for every later one.
   */
  public PopupWindow popupWindow;

  public StartPage()
  {
    this.splashScreenHelper = new LetterGlyphs(R.id.root);

    this.initialized = false;
    // The same callback is registered for back presses in onCreate and handed to
    // ConsentManager.showPrompt.
    this.promptListener = new StartBackCallback(this, 1);

    this.instance = null;
    this.scrollStore = null;
    this.recyclerView = null;
    this.adapter = null;
    this.scroller = null;
    this.popupWindow = null;

    this.callCount = 0;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    LetterGlyphs helper = this.splashScreenHelper;
    // The platform splash-screen API exists only from API 31, so older devices skip the exit
    // listener.
    if (Build.VERSION.SDK_INT >= 31)
      getSplashScreen().setOnExitAnimationListener(
              new ExitAnimationListener(this, helper));

    super.onCreate(savedInstanceState);

    this.instance = this;

    this.scrollStore = Analytics.getInstance(this);

    helper.attach(this, (GlobalApp)getApplication());

    // Registered with this activity as lifecycle owner, so the dispatcher drops the callback when
    // the activity is destroyed.
    getOnBackPressedDispatcher().addCallback(this, this.promptListener);
  }

  @Override
  public final void setUpContent()
  {
    this.recyclerView =
            (RecyclerView)this.findViewById(R.id.RecyclerView);

    // Only the grid's starting span count; onResume replaces it with the GAME_SPAN resource value
    // when the two differ.
    final int i = FlagHolder.spanCount;

    final LevelAdapter adapter =
            new LevelAdapter();
    adapter.paints = null;
    adapter.lastItemSize = -1;
    adapter.lastNeoLayout = false;
    adapter.defaultLayoutParams = null;
    adapter.itemClickListener = new AppClickListener(2, adapter);
    adapter.startPage = this;
    adapter.levelProvider = Analytics.getInstance(this);

    LazyData levelInfo = DebugFlags.levelInfo;
    levelInfo.ensureLoaded();
    final int lastLevel = adapter.levelCount =
            ((int[])((LazyData)levelInfo.value).value).length - 1;
    // Worked example: a level table of 101 entries gives lastLevel 100; with span 3,
    // headerPosition = 102/3*3 = 102 and itemCount = 102 + 3 + 2 = 107, and with span 4,
    // headerPosition = 100 and itemCount = 106.
    final int span = FlagHolder.spanCount;
    // Round the level count up to whole rows
    adapter.itemCount =
            (adapter.headerPosition = (lastLevel + span - 1) / span * span) + span + 2;
    adapter.inflater = LayoutInflater.from(this);

    // Colors for the level cells come from the current theme
    Resources.Theme theme = getTheme();
    TypedValue value = new TypedValue();
    // Each attribute is resolved into the same TypedValue and copied at once, before the next
    // resolve overwrites it; the targets are static, so every LevelAdapter shares these colors.
    theme.resolveAttribute(2130903226, value, true);
    LevelAdapter.backgroundColor = value.data;
    theme.resolveAttribute(2130903218, value, true);
    LevelAdapter.textColor = value.data;
    theme.resolveAttribute(2130903242, value, true);
    LevelAdapter.pageAccentColor = value.data;
    theme.resolveAttribute(2130903215, value, true);
    LevelAdapter.accentTextColor = value.data;
    theme.resolveAttribute(2130903214, value, true);
    LevelAdapter.strokeColor = value.data;
    theme.resolveAttribute(2130903213, value, true);
    LevelAdapter.accentColor = value.data;
    theme.resolveAttribute(2130903237, value, true);
    LevelAdapter.pageColor = value.data;
    theme.resolveAttribute(2130903235, value, true);
    LevelAdapter.textColor2 = value.data;
    theme.resolveAttribute(2130903239, value, true);
    LevelAdapter.highlightColor = value.data;
    theme.resolveAttribute(2130903240, value, true);
    LevelAdapter.highlightTextColor = value.data;
    theme.resolveAttribute(2130903236, value, true);
    LevelAdapter.accentStrokeColor = value.data;
    theme.resolveAttribute(2130903238, value, true);
    LevelAdapter.highlightStrokeColor = value.data;
    this.adapter = adapter;

    final GridLayoutManager recyclerViewLayoutManager =
            new GridLayoutManager(this, i);
    final StartSpanSizeLookup spanSizeLookup =
            new StartSpanSizeLookup();
    // Gets the same headerPosition as the adapter, so the layout and the adapter agree on where
    // the rounded rows of level cells end.
    spanSizeLookup.startPosition = this.adapter.headerPosition;
    recyclerViewLayoutManager.setSpanSizeLookup(spanSizeLookup);
    this.recyclerView.setLayoutManager(recyclerViewLayoutManager);

    this.recyclerView.setAdapter(this.adapter);

    // The item count is fixed at itemCount when the adapter is built.
    this.recyclerView.setHasFixedSize(true);

    SimpleItemAnimator gridAnimator =
            (SimpleItemAnimator)this.recyclerView.getItemAnimator();
    // With change animations off, the notifyItemChanged calls in onResume redraw cells in place
    // instead of cross-fading them.
    if (gridAnimator != null)
      gridAnimator.setSupportsChangeAnimations(false);

    RecyclerView list = this.recyclerView;
    Drawable drawable =
            list.getContext().getDrawable(R.drawable.decoration);
    new DrawableDecoration(list, drawable);

    // Runs before initialized is set, so the grid is positioned before any prompt check.
    this.restoreScrollPosition();

    this.initialized = true;

    // Uses the same rule as onResume: lastResumeTime 1000 and now 1700 give 700 > 600, which
    // forces the prompt check; the timestamp is updated either way.
    long l = TimeSource.nowSeconds(),
            m = FlagHolder.lastResumeTime;
    boolean bl = false;
    if (l - m > 600L)
      bl = true;
    FlagHolder.lastResumeTime = l;
    if (bl)
      this.showPromptIfDue(true);

    // Shares callCount with the call in onResume, so across both sites only the odd-numbered calls
    // fetch.
    fetchRemoteConfig();
  }

  @Override
  public final int getLayoutResId()
  {
    return R.layout.activity_app_start;
  }

  @Override
  public final AppCompatActivity getActivity()
  {
    return this;
  }

  public final void fetchRemoteConfig()
  {
    // Only every other call fetches the remote config
    ++this.callCount;
    // Calls 1, 3 and 5 get past this test; calls 2 and 4 return.
    if ((this.callCount & 1) != 1)
      return;

    RemoteConfigManager instance =
            RemoteConfigManager.getInstance(this);

    ConfigClient app1 = instance.remoteConfig;
    FetchHandler handler = app1.fetchHandler;
    ConfigSettings settings = handler.settings;
    // Uses the stored minimum fetch interval, or FetchHandler.defaultFetchIntervalSeconds when
    // none is stored.
    long interval = settings.prefs.getLong(
            "minimum_fetch_interval_in_seconds",
            FetchHandler.defaultFetchIntervalSeconds);
    // The chain loads the cached config, then runs FetchCallable with the interval on the
    // handler's executor; its result is forwarded into resultTask through a ContinuationListener
    // on the default executor; ConfigListener runs on success and ContentCallback runs on
    // completion.
    Task task = handler.configCache.load();
    TaskImpl fetchTask = (TaskImpl)task.continueWithTask(handler.executor,
            new FetchCallable(handler, interval));
    TaskExecutor executor = ExecutorHolder.defaultExecutor;
    TaskImpl resultTask = new TaskImpl();
    fetchTask.listeners.add(new ContinuationListener(
            executor, new ContinuationDispatcher(8), resultTask));
    fetchTask.dispatchIfComplete();
    resultTask
            .onSuccessTask(app1.executor, new ConfigListener(app1))
            .addOnCompleteListener(new ContentCallback(instance));
  }

  /**
   * Picks a prompt kind l, 1 or 2, from the low four bits of manager.location and manager.state;
   * force skips the lastUpdate timer. With kind 0, nothing is shown.
   */
  public final void showPromptIfDue(boolean force)
  {
    McpManager manager = McpManager.instance;
    if (manager == null)
      return;

    int l = 0;

    // A state whose day window has passed falls back to state 1
    if ((manager.state & 15) == 2)
    {
      // Counts whole days since the epoch in UTC; the bits of state above the low four hold a day
      // number compared against it.
      int today = (int)(System.currentTimeMillis() / 86400000L);
      int day = manager.state >>> 4;
      // Example: a stored day of 20000 resets when today is below 19986 or above 20360.
      if (today < day - 14 || day + 360 < today)
      {
        manager.setState(1, 0);
        manager.lastUpdate = -1L;
        if (manager.lastUpdate < 0L)
          manager.setLastUpdate(TimeSource.nowSeconds() + 259200L);
      }
    }

    // Location 2 leaves l at 0, so nothing is shown.
    int location = manager.location & 15;
    if (location != 2)
    {
      if (location == 1 &&
              (manager.state & 15) != 2 &&
              manager.lastUpdate < 0L)
        manager.setLastUpdate(TimeSource.nowSeconds() + 259200L);

      int n = manager.location & 15;
      if (n != 0)
      {
        // Example: location 1 with state 0 gives l = 1, location 1 with state 1 gives l = 2, and
        // location 3 with state 1 gives 0.
        int state = manager.state & 15;
        if (state == 0)
          l = 1;
        else if (state == 1 && n == 1)
          l = 2;
      }
    }

    if (!force)
    {
      // A negative lastUpdate means no timer is set, so an unforced check stops here.
      if (manager.lastUpdate < 0L)
        return;
      long now = TimeSource.nowSeconds();
      // A due time more than three days ahead is cleared to -1; the next test then sees now ≥ -1
      // and lets the check go on.
      if (manager.lastUpdate > 259200L + now)
        manager.setLastUpdate(-1L);
      if (now < manager.lastUpdate)
        return;
    }

    if (l == 0)
      return;

    final ConstraintLayout constraintLayout =
            findViewById(R.id.root);

    // l is passed on as the prompt kind, and the back callback goes with it.
    ConsentManager.showPrompt(
            this, promptListener, constraintLayout, l, null);
  }

  public final StartBackCallback promptListener;

  /**
   * Builds the popup menu on the first call only. Each id in menuButtonIds that exists in the
   * layout gets the shared clickListener and cached typeface; ids not found are skipped.
   */
  public void OnMenuClick(View view)
  {
    if (this.popupWindow == null)
    {
      View menuView = ((LayoutInflater)getApplicationContext()
              .getSystemService("layout_inflater"))
              .inflate(R.layout.constraint_menu, null);

      Typeface typeface = FontCache.getInstance(this)
              .typeface;

      for (int menuId : menuButtonIds)
      {
        Button byId = (Button)menuView.findViewById(menuId);
        if (byId != null)
        {
          byId.setOnClickListener(this.clickListener);
          byId.setTypeface(typeface);
        }
      }

      // -2 is WRAP_CONTENT for both width and height; the last argument makes the popup focusable.
      this.popupWindow = new PopupWindow(menuView,
              -2, -2, true);

      this.popupWindow
              .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    this.popupWindow.showAsDropDown(view);
  }

  public static final int[] menuButtonIds =
  {
    R.id.Button_Info,
    R.id.Menu_SelectColor,
    R.id.Button_Font,
    R.id.button_donate,
    R.id.Button_Rate
  };

  public final AppClickListener clickListener =
          new AppClickListener(5, this);

  /**
   * Reads the level's stored state, whose low two bits are the value tested below. A level opens
   * when it is in the first row, has a nonzero state or has value 1 or 2, and DebugFlags.unlockAll
   * forces a nonzero state. A value of 1 shows ClearAnswersDialog instead of opening the level.
   */
  public final void onLevelClicked(int index)
  {
    final Analytics database = this.scrollStore;
    if (database == null)
      return;

    int state = database.store
            .getState(index);

    int value = state & 3;

    if (index == -1)
    {
      // For index -1, a value of 1 resets the stored state before the level opens.
      if (value == 1)
        this.scrollStore.resetState();
      this.openLevel(-1);
    }
    else
    {
      if (DebugFlags.unlockAll)
        state = 1;
      // Example: with spanCount 4, index 2 in state 0 opens because it lies in the first row,
      // while index 7 in state 0 does nothing.
      if (index < FlagHolder.spanCount || state != 0 ||
              value == 2 || value == 1)
      {
        if (value != 1)
          this.openLevel(index);
        else
        {
          FragmentManager fM = getSupportFragmentManager();
          // A DialogFragment shown after the state has been saved throws IllegalStateException, so
          // the dialog is skipped in that window.
          if (!fM.isStateSaved())
          {

            ClearAnswersDialog clearAnswersDialog =
                    new ClearAnswersDialog();

            clearAnswersDialog.puzzleIndex = index;
            clearAnswersDialog.database = this.scrollStore;

            clearAnswersDialog.show(fM,
                    "CrosswordSolved");
          }
        }
      }
    }
  }

  public final void openLevel(int index)
  {

    int count = FlagHolder.pendingCount;
    // Only the first 10 opened indices are queued for redraw in onResume; later ones still launch
    // but are not recorded.
    if (count < 10)
    {
      int[] array = FlagHolder.pendingPositions;
      FlagHolder.pendingCount = count + 1;
      array[count] = index;
    }

    Intent intent =
            new Intent(this, CrosswordPage.class);
    intent.putExtra("solmevel.levelToStart", index);
    // CLEAR_TOP with SINGLE_TOP reuses a CrosswordPage already on top and delivers the new index
    // to it.
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
            Intent.FLAG_ACTIVITY_CLEAR_TOP);
    this.startActivity(intent);
  }

  @Override
  public final void onPause()
  {
    super.onPause();
    FlagHolder.refresh();

    if (this.recyclerView != null)
    {
      // Saving the scroll position is best effort
      try
      {
        final GridLayoutManager gridLayoutManager =
                (GridLayoutManager)this.recyclerView.getLayoutManager();

        final View view =
                this.recyclerView.getChildAt(0);

        // top is the first child's offset below the top padding; a child at 10 px with 40 px of
        // padding gives -30, meaning the child is partly scrolled off.
        final int firstVisibleItem =
                gridLayoutManager.findFirstVisibleItemPosition();

        final int top;
        if (view == null)
          top = 0;
        else
          top = view.getTop() - this.recyclerView.getPaddingTop();

        final Analytics database = this.scrollStore;
        if (database != null)
        {
          // cache the value and hand the write to the executor
          final String value =
                  Integer.toString(firstVisibleItem);
          ((Map)database.store.cache).put("LLI", value);
          database.executor.execute(
                  new androidx.emoji2.text.BackgroundTask(database, "LLI", value, 5));

          final Analytics topStore = this.scrollStore;
          final String topValue =
                  Integer.toString(top);
          ((Map)topStore.store.cache).put("LLT", topValue);
          topStore.executor.execute(
                  new androidx.emoji2.text.BackgroundTask(topStore, "LLT", topValue, 5));
        }
      }
      catch (Exception ignore)
      {
      }
    }
  }

  @Override
  public final void onResume()
  {
    super.onResume();

    McpManager.checkTimeout();

    if (this.recyclerView != null)
    {
      final GridLayoutManager layoutManager =
              (GridLayoutManager)this.recyclerView.getLayoutManager();

      if (layoutManager != null)
      {
        // The GAME_SPAN resource can differ by configuration, so the span count is checked on
        // every resume.
        final int integer =
                getResources()
                        .getInteger(R.integer.GAME_SPAN);
        if (layoutManager.getSpanCount() != integer)
          layoutManager.setSpanCount(integer);
      }
    }

    // Restores the position before the cells are refreshed and centered below.
    this.restoreScrollPosition();

    if (this.recyclerView != null)
      if (this.adapter != null)
      {
        // In scroller mode, every visible cell is refreshed and the list is shifted by the
        // centerer; otherwise only the queued positions before headerPosition are redrawn.
        if (FlagHolder.scrollerMode)
        {
          final RecyclerView.LayoutManager layoutManager =
                  this.recyclerView.getLayoutManager();

          if (layoutManager != null)
          {
            final GridLayoutManager visibleItemsRange =
                    (GridLayoutManager)layoutManager;
            final int first = visibleItemsRange.findFirstVisibleItemPosition();
            // At most 151 visible cells are refreshed, from first to first + 150.
            final int last =
                    Math.min(visibleItemsRange.findLastVisibleItemPosition(),
                            first + 150);
            for (int i = first; i <= last; i++)
            {
              final LevelStateListener holder =
                      (LevelStateListener)this.recyclerView
                              .findViewHolderForAdapterPosition(i);
              if (holder != null)
                holder.setState(this.adapter.getItemState(i));
            }
          }

          if (this.scroller == null)
            this.scroller =
                    new ScrollCenterer(this.recyclerView);

          final ScrollCenterer centerer = this.scroller;
          final RecyclerView list = centerer.recyclerView;
          list.stopScroll();
          // Example: with 20 px of padding and an offset of 100, this calls scrollBy(0, -120),
          // moving the list toward its start.
          list.scrollBy(0,
                  0 - list.getPaddingTop() - centerer.getTopOffset());
        }
        else
          for (int g = 0; g < FlagHolder.pendingCount; g++)
          {
            final int position =
                    FlagHolder.pendingPositions[g];

            if (position < this.adapter.headerPosition)
            {
              this.adapter.notifyItemChanged(position);
              final LevelStateListener holder =
                      (LevelStateListener)this.recyclerView
                              .findViewHolderForAdapterPosition(position);

              if (holder != null)
                holder.setState(this.adapter.getItemState(position));
            }
          }
      }
    // The queue and the mode are cleared even when the list or adapter is null, so stale positions
    // never carry over.
    FlagHolder.pendingCount = 0;
    FlagHolder.scrollerMode = false;

    boolean showPrompt = false;
    if (this.initialized)
    {
      final long currentTime = TimeSource.nowSeconds();
      final long lastResumeTime = FlagHolder.lastResumeTime;
      final long delta = currentTime - lastResumeTime;
      if (delta > 600L)
        showPrompt = true;
      FlagHolder.lastResumeTime = currentTime;
    }
    // After a gap of more than 600 seconds the check is forced; otherwise, once initialized, it
    // runs under the lastUpdate timer.
    if (showPrompt)
      this.showPromptIfDue(true);
    else if (this.initialized)
      this.showPromptIfDue(false);

    McpManager manager = McpManager.instance;
    if (manager != null)
      manager.refresh(this);

    // Created with mode 0, so nothing happens until something else sets a mode.
    if (PromptState.instance == null)
    {

      final PromptState p = new PromptState();

      p.mode = 0;
      p.remaining = 0;

      p.attempts = 0;
      p.lastShown = 0L;

      PromptState.instance = p;
    }
    PromptState p = PromptState.instance;
    // Each resume spends one from remaining, and the dialog shows at most once per 60 seconds,
    // only while the network is available and attempts remain. When either count runs out, the
    // state resets to mode 0 with remaining 100 and attempts 5; for example, remaining 0 becomes
    // -1 and triggers the reset.
    if (p.mode != 0)
    {

      p.remaining--;
      if (p.remaining >= 0)
      {

        long now = TimeSource.nowSeconds();

        // If the clock is now earlier than lastShown, lastShown is reset to 0 so the 60-second gap
        // counts as met.
        if (now < p.lastShown)
          p.lastShown = 0L;

        if (now - p.lastShown >= 60L)
        {
          if (NetworkStatus.getInstance(this)
                  .isNetworkAvailable())
          {

            p.attempts--;
            if (p.attempts >= 0)
            {

              p.lastShown =
                      now;

              String text =
                      PromptState.messageFormat;

              // The mode picks the two format arguments for messageFormat; any mode outside 1 to 4
              // gets the same arguments as mode 2.
              switch (p.mode)
              {
                case 1:
                  text = String.format(
                          Locale.ENGLISH, text, "Y", "");
                  break;

                case 2:
                  text = String.format(
                          Locale.ENGLISH, text, "N", "");
                  break;

                case 3:
                  text = String.format(
                          Locale.ENGLISH, text, "Y", "12");
                  break;

                case 4:
                  text = String.format(
                          Locale.ENGLISH, text, "N", "12");
                  break;

                default:
                  text = String.format(
                          Locale.ENGLISH, text, "N", "");
                  break;

              }

              PromptDialog.show(this, text, p);
            }
            else
            {
              p.mode = 0;
              p.remaining = 100;
              p.attempts = 5;
            }
          }
        }
      }
      else
      {
        p.mode = 0;
        p.remaining = 100;
        p.attempts = 5;
      }
    }

    // Runs the same counting, spacing and reset rules as the block above; mode 1 picks one address
    // and every other mode picks the second.
    PromptState sP = PromptState.getSurvey();
    if (sP.mode != 0)
    {
      sP.remaining--;
      if (sP.remaining >= 0)
      {

        long now = TimeSource.nowSeconds();

        if (now < sP.lastShown)
          sP.lastShown = 0L;

        if (now - sP.lastShown >= 60L)
        {

          if (NetworkStatus.getInstance(this)
                  .isNetworkAvailable())
          {

            sP.attempts--;
            if (sP.attempts >= 0)
            {
              sP.lastShown = now;
              PromptDialog.show(this,
                      sP.mode == 1 ?
                              "http://games.example/android_games/api.php?CAD_RU_Y=1" :
                              "http://games.example/android_games/api.php?CAD_RU_N=1",
                      sP);
            }
            else
            {
              sP.mode = 0;
              sP.remaining = 100;
              sP.attempts = 5;
            }
          }
        }
      }
      else
      {
        sP.mode = 0;
        sP.remaining = 100;
        sP.attempts = 5;
      }
    }
    this.fetchRemoteConfig();
  }

  /**
   * Reads the saved first item (LLI) and its offset (LLT), using -13331 to mean no value, and
   * scrolls only when both exist. When LLI is missing but the older float offset exists, a first
   * item is derived from that offset and written back, with an offset of 0.
   */
  public final void restoreScrollPosition()
  {
    if (this.recyclerView == null)
      return;

    final Analytics database =
            this.scrollStore;

    if (database == null)
      return;

    int hI;
    final String value = database.store
            .getString("LLI");
    if (value == null)
    {
      // Derive the first visible item from the older SCROLL_POSITION_v1 value
      final String storedOffset = database.store
              .getString("SCROLL_POSITION_v1");
      if (storedOffset != null)
      {
        final float offset =
                Float.valueOf(storedOffset);

        final int spanCount =
                FlagHolder.spanCount;

        final Display defaultDisplay =
                getWindowManager().getDefaultDisplay();
        final DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);

        // Example: a 1080 px width at density 2.75 gives 392 dp; 392 * 1.2 = 470.4, and with
        // spanCount 4 this is divided by 0.6 + 4.6 = 5.2 for a row of about 90.46, so an offset of
        // 1000 gives ceil(11.05) = 12.
        final int row = (int)Math.ceil(offset
                / ((int)(metrics.widthPixels / metrics.density) * 1.2F
                / ((spanCount - 1) * 0.2F + (spanCount + 0.6F))));

        final LazyData levelInfo = DebugFlags.levelInfo;
        levelInfo.ensureLoaded();
        // One less than levelCount in setUpContent, so the derived index stays below the last
        // level.
        final int maxItemCount =
                ((int[])((LazyData)levelInfo.value).value).length - 2;

        final int i =
                Math.min(row * FlagHolder.spanCount,
                        maxItemCount);

        final int min = Math.min(i + 6, maxItemCount),
                max = Math.max(0, i - 12);

        int p;
        // Scans down from i + 6 for the first level with a nonzero state and stops at max without
        // checking it. Example: with i = 48, the scan runs from 54 down to 36; if 49 is the first
        // nonzero state, p = 49 and hI stays 48; if only 40 is nonzero, hI = 40; if none is, hI =
        // 36.
        for (p = min; p > max &&
                database.store.getState(p) == 0; p--)
        {
        }

        hI = p < i ? p : i;

        String _value =
                Integer.toString(hI);
        ((Map)database.store.cache).put("LLI", _value);
        database.executor.execute(
                new androidx.emoji2.text.BackgroundTask(database, "LLI", _value, 5));

        String topValue =
                Integer.toString(0);
        ((Map)database.store.cache).put("LLT", topValue);
        // Writing the offset as 0 means the LLT read below finds a value, so the migrated position
        // is applied at once.
        database.executor.execute(
                new androidx.emoji2.text.BackgroundTask(database, "LLT", topValue, 5));
      }
      else
        hI = -13331;
    }
    else
      hI = Integer.valueOf(value);

    final String sPos = this.scrollStore
            .store.getString("LLT");
    final int tpi;

    if (sPos == null)
      tpi = -13331;
    else
      tpi = Integer.valueOf(sPos);

    // Both values must exist; a saved item without an offset, or the reverse, leaves the scroll
    // position unchanged.
    if (hI != -13331 && tpi != -13331)
      ((GridLayoutManager)this.recyclerView.getLayoutManager())
              .scrollToPositionWithOffset(hI, tpi);
  }
}
