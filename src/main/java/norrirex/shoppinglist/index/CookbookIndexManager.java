/*
 * Keeps a full-text index per cookbook up to date from a background thread that works through five
 * stacks of queued index tasks and stores those stacks on disk. Tasks are pushed as vectors under
 * taskLock. The run loop pops them in a fixed priority order and executes each one under
 * indexLock, passing the manager itself to the task. Only one cookbook index is open at a time:
 * ensureCookbook closes the current FullTextIndex and FilenameIndex before it opens or builds the
 * requested one, so every index method goes through it. Each stored key packs a file id together
 * with a type code that marks which part of a recipe a word came from, and searches decode those
 * keys back into file names for the observers. When the queue is empty, the thread queues cleanup
 * and compaction work and then polls for new tasks every 500 ms.
 */
package norrirex.shoppinglist.index;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Stack;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.SwingUtilities;

import norrirex.shoppinglist.FileUtils;
import norrirex.shoppinglist.AppInstaller;
import norrirex.shoppinglist.IndexException;
import norrirex.shoppinglist.RecipeIngredient;
import norrirex.shoppinglist.Recipe;
import norrirex.shoppinglist.Cookbook;
import norrirex.shoppinglist.RecipeIndex;
import norrirex.shoppinglist.CookbookItem2;
import norrirex.shoppinglist.ShoppingList;
import norrirex.shoppinglist.Refreshable3;
import norrirex.shoppinglist.RecipeEntry;

/**
 * Recipe index manager.
 *
 * Manages the full text indexes of the cookbooks and processes the queued indexing tasks on this thread.
 */
public class CookbookIndexManager extends Thread implements ProgressListener {

    /**
     * The five stacks hold tasks as vectors made by IndexTask.toVector. The scanning methods below
     * read element 0 as an Integer kind code and element 1 as a cookbook name. The stacks stay
     * null only until the constructor's loadTasks call.
     */
    Stack priorityTasks = null;
    Stack refreshTasks = null;
    Stack removeTasks = null;
    Stack addTasks = null;
    Stack deferredTasks = null;

    /**
     * Collects the file names of search hits added through addFilenames. It is handed to every
     * observer notification and is guarded by stateLock.
     */
    final TreeSet selectedNames = new TreeSet();
    /**
     * run checks this only between tasks and in its idle loop. Once it is set, run leaves its
     * loops and sets finished.
     */
    boolean stopRequested = false;
    /**
     * Mirrors the count stored in the index header. It is raised once per indexed recipe and once
     * per removeCookbookFiles call, and it is reset after a complete cleanup. needsCleanup
     * compares it with 100.
     */
    int indexedCount;

    /**
     * Guards suspended and selectedNames. Code that needs both static locks takes indexLock first
     * and taskLock inside it, as processNextTask and queueCleanupTasks do.
     */
    Object stateLock = new Object();

    /**
     * Both locks are static, so every instance shares them.
     */
    public static final Object taskLock = new Object();
    public static final Object indexLock = new Object();

    /**
     * Flipped by toggleTracing. While it is on, the run loop and cleanupIndex print progress lines
     * to standard output.
     */
    static boolean tracing = false;

    /**
     * Set by suspendSearch and cleared by clear and before each task in run. While it is set,
     * searchTyped and searchAllOf stop iterating, and addFilenames and notifyRemoved do nothing.
     */
    boolean suspended = false;
    /**
     * Set only when the outer loop of run ends because of a stop request. An interrupt during
     * sleep leaves run through the catch, so this stays false.
     */
    boolean finished = false;
    /**
     * Observers that receive the notify calls. addObserver ignores an observer that is already
     * registered.
     */
    Vector listeners = new Vector();
    /**
     * saveTasks writes tempTasksFile first and then renames it over tasksFile. loadTasks falls
     * back to the temp file when the main one does not yield a full queue.
     */
    public static final File indexDir = new File(AppInstaller.getDataFolder(), "Index");
    public static final File tasksFile = new File(indexDir, "tasks.dat");
    public static final File tempTasksFile = new File(indexDir, "temptask.dat");
    /**
     * Matches any character other than an ASCII letter, digit or underscore. indexWords turns each
     * match into a space before it splits.
     */
    public static final Pattern nonWordPattern = Pattern.compile("\\W");
    /**
     * The seven codes indexEntry uses: 0 title words, 1 whole title, 2 categories, 3 note, 4
     * non-ingredient objects of the ingredient list, 5 ingredient names and comments, 6
     * description. cleanupIndex walks all seven to build the keys of a dropped file.
     */
    public static final byte[] typeCodes = new byte[] {0, 1, 2, 3, 4, 5, 6};

    /**
     * These three fields describe the single open index. createIndex and openCookbook set them
     * together, and closeIndex clears them together.
     */
    FullTextIndex currentIndex = null;
    FilenameIndex currentFilenames = null;
    String currentCookbook = null;
    /**
     * Opened lazily by getEntry for cookbook types 2 and 3 and reused for later entries.
     * ensureCookbook switches cookbooks through closeIndex, which closes the zip, so a zip opened
     * for one cookbook is closed before getEntry serves another.
     */
    ZipFile zipFile = null;
    /**
     * Set by nextTask when it switches to a progress bar for a long run of type-2 tasks. It is
     * cleared when the type-2 stack is empty and when an index is opened or created.
     */
    boolean partialIndexing = false;

//////////
// Constructors and initialization
//////////

    /**
     * Constructor.
     * Loads the queued tasks from the task file, if there is one, and registers the index listener.
     */
    public CookbookIndexManager() {
        // Priority 3 is below Thread.NORM_PRIORITY, which is 5.
        setPriority(3);
        // The task queue is kept in the data folder's Index folder, made at the first start.
        indexDir.mkdir();
        // Must run before any pushTask, because pushing onto the still-null stacks would throw.
        loadTasks();
        // The same listener object is registered with RecipeIndex and, cast to Refreshable3, with
        // the application notifier.
        IndexTaskListener lsn = new IndexTaskListener(this);
        RecipeIndex.addGlobalListener(lsn);
        ShoppingList.getNotifier().addListener((Refreshable3)lsn);
    }

    /**
     * Restores the queue from tasksFile, then from tempTasksFile, and otherwise starts empty.
     * saveTasks deletes tasksFile before it renames the temp file, so a run stopped between those
     * two steps leaves only the temp file.
     */
    private void loadTasks() {
        synchronized (taskLock) {
            if (tasksFile.exists()) {
                try {
                    readTasksFile();
                }
                catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // readTasksFile reads deferredTasks last, so a null here means there was no main file
            // or its read failed partway.
            if (deferredTasks == null && tempTasksFile.exists()) {
                try { // load it from the temp file instead
                    // File.renameTo does not replace an existing target on every platform, so the
                    // old file is deleted first.
                    if (tasksFile.exists()) {
                        tasksFile.delete();
                    }
                    tempTasksFile.renameTo(tasksFile);
                    readTasksFile();
                }
                catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // Neither file gave a complete queue, so any partly read stacks are replaced by five
            // empty ones.
            if (deferredTasks == null) {
                priorityTasks = new Stack();
                refreshTasks = new Stack();
                removeTasks = new Stack();
                addTasks = new Stack();
                deferredTasks = new Stack();
            }
        }
    }

    private void readTasksFile() throws IOException, ClassNotFoundException {
        synchronized (taskLock) {
            ObjectInputStream in = null;
            // Clearing all five first lets a failed read leave deferredTasks null, which loadTasks
            // treats as the sign of failure.
            priorityTasks = null;
            refreshTasks = null;
            removeTasks = null;
            addTasks = null;
            deferredTasks = null;
            try {
                in = new ObjectInputStream(new FileInputStream(tasksFile));
                // The stacks are read in the same order saveTasks writes them. Changing one order
                // without the other breaks loading.
                priorityTasks = (Stack)in.readObject();
                refreshTasks = (Stack)in.readObject();
                removeTasks = (Stack)in.readObject();
                addTasks = (Stack)in.readObject();
                deferredTasks = (Stack)in.readObject();
            }
            finally {
                if (in != null) {
                    in.close();
                }
            }
        }
    }

    /**
     * Saves all queued index tasks to the tasks file.
     * The tasks are written to a temporary file first, which then replaces the tasks file.
     */
    protected void saveTasks() {
        synchronized (taskLock) {
            ObjectOutputStream out = null;
            try {
                try {
                    out = new ObjectOutputStream(new FileOutputStream(tempTasksFile));
                    out.writeObject(priorityTasks);
                    out.writeObject(refreshTasks);
                    out.writeObject(removeTasks);
                    out.writeObject(addTasks);
                    out.writeObject(deferredTasks);
                    out.flush();
                }
                finally {
                    if (out != null) {
                        out.close();
                    }
                }
                // A write failure jumps to the catch before this point, so tasksFile keeps the
                // previous queue and the temp file is left behind.
                if (tasksFile.exists()) {
                    tasksFile.delete();
                }
                tempTasksFile.renameTo(tasksFile);
            }
            catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

//////////
// Queued Task handling
//////////

    /**
     * Queues a task of the given type (0 to 4) and saves the queue.
     */
    public void addTask(IndexTask task, int taskType) {
        synchronized (taskLock) {
            // Pushing and saving under one hold of taskLock means no other thread can change the
            // queue between the two steps.
            pushTask(task, taskType);
            saveTasks();
        }
    }

    /**
     * Pushes a task on the stack of its type without saving the queue.
     * A task of type 1 replaces all queued tasks of that type.
     */
    protected void pushTask(IndexTask task, int taskType) {
        synchronized (taskLock) {
            // Each stack is LIFO, so within one type the most recently pushed task runs first.
            switch (taskType) {
                case 0: priorityTasks.push(task.toVector()); break;
                case 1:
                    // Keeps only the newest type-1 task. An older one still queued is discarded
                    // unsaved, and addTask's save makes the change persistent.
                    refreshTasks.clear();
                    refreshTasks.push(task.toVector());
                    break;
                case 2: removeTasks.push(task.toVector()); break;
                case 3: addTasks.push(task.toVector()); break;
                case 4: deferredTasks.push(task.toVector()); break;
                // An unknown type is only printed as a stack trace. The task is dropped and the
                // caller sees no error.
                default: try {
                    throw new Exception("Unknown task type: "+taskType);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true when no task of type 1 or 4 is queued.
     */
    public boolean hasNoWork() {
        synchronized (taskLock) {
            try {
                Vector allTasks = new Vector();
                // Checks the kind code at element 0 of every stored vector in all five stacks,
                // whichever stack holds it.
                allTasks.addAll(priorityTasks);
                allTasks.addAll(refreshTasks);
                allTasks.addAll(removeTasks);
                allTasks.addAll(addTasks);
                allTasks.addAll(deferredTasks);
                for (Iterator it = allTasks.iterator(); it.hasNext();) {
                    Vector task = (Vector)it.next();
                    switch (((Integer)task.get(0)).intValue()) {
                        case 1:
                        case 4: return false;
                    }
                }
                return true;
            }
            catch (Exception e) {
                // A malformed entry, for example one without an Integer at element 0, produces
                // false, so callers see the queue as busy.
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Returns false if the cookbook has an index and a task of type 1 or 4 is queued for it.
     */
    public boolean isNotQueued(String cookbook) {
        synchronized (taskLock) {
            try {
                // A cookbook whose folder has no fullTextIndex.dat is reported as not queued,
                // whatever the stacks hold.
                File cookbookDir = Cookbook.resolveCustomFile(cookbook);
                if (new File(cookbookDir, "fullTextIndex.dat").exists()) {
                    Vector allTasks = new Vector();
                    allTasks.addAll(priorityTasks);
                    allTasks.addAll(refreshTasks);
                    allTasks.addAll(removeTasks);
                    allTasks.addAll(addTasks);
                    allTasks.addAll(deferredTasks);
                    for (Iterator it = allTasks.iterator(); it.hasNext();) {
                        Vector task = (Vector)it.next();
                        switch (((Integer)task.get(0)).intValue()) {
                            case 1:
                            case 4: {
                                if (task.get(1).equals(cookbook)) {
                                    return false;
                                }
                            }
                            break;
                        }
                    }
                }
                return true;
            }
            catch (Exception e) {
                // Any failure, including a malformed entry, is reported as queued (false).
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Returns false if the cookbook has an index and a task of type 1, 2, 4, 5 or 6 is queued for it.
     */
    public boolean canRemove(String cookbook) {
        synchronized (taskLock) {
            try {
                File cookbookDir = Cookbook.resolveCustomFile(cookbook);
                if (new File(cookbookDir, "fullTextIndex.dat").exists()) {
                    Vector allTasks = new Vector();
                    allTasks.addAll(priorityTasks);
                    allTasks.addAll(refreshTasks);
                    allTasks.addAll(removeTasks);
                    allTasks.addAll(addTasks);
                    allTasks.addAll(deferredTasks);
                    for (Iterator it = allTasks.iterator(); it.hasNext();) {
                        Vector task = (Vector)it.next();
                        switch (((Integer)task.get(0)).intValue()) {
                            case 1:
                            case 2:
                            case 4:
                            case 5:
                            // This is the same scan as isNotQueued, with kinds 2, 5 and 6 also
                            // blocking. Entries for other cookbooks fall through to the break.
                            case 6: {
                                if (task.get(1).equals(cookbook)) {
                                    return false;
                                }
                            }
                            break;
                        }
                    }
                }
                return true;
            }
            catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Flag indicating that all task lists are empty.
     */
    protected boolean isTaskQueueEmpty() {
        synchronized (taskLock) {
            boolean result = priorityTasks.empty() && refreshTasks.empty() && removeTasks.empty() && addTasks.empty() && deferredTasks.empty();
            if (result) {
                // When the queue is empty, calling this also hides progress display 1. run calls
                // it in its 500 ms idle loop, so this repeats while idle.
                ShoppingList.hideProgress(1);
            }
            return result;
        }
    }

    /**
     * Returns next task from the list of queued tasks.
     */
    protected IndexTask nextTask() throws IOException, ClassNotFoundException {
        synchronized (taskLock) {
            // Pops from the first non-empty stack in the order priority, refresh, type 2, add,
            // deferred. It returns null when all five are empty, and processNextTask executes the
            // result without checking for null.
            if (!priorityTasks.empty()) {
                return IndexTask.fromVector((Vector)priorityTasks.pop());
            }
            else if (!refreshTasks.empty()) {
                IndexTask refresh = IndexTask.fromVector((Vector)refreshTasks.pop());
                ShoppingList.showStatusMessage(refresh.getDescription(), 1);
                return refresh;
            }
            else if (!removeTasks.empty()) {
                Vector vec = (Vector)removeTasks.pop();
                IndexTask removal = IndexTask.fromVector(vec);
                // The progress branch applies only when element 1 of the popped vector is a String
                // cookbook name. Other entries just show their description.
                if (vec.size() > 1 && vec.get(1) instanceof String) {
                    String cookbook = (String)vec.get(1);
                    // Counts the entries for the same cookbook still on the type-2 stack, not
                    // counting the one just popped.
                    int nTasks = countTasksFor(removeTasks, cookbook);
                    int total = Cookbook.readIndexCount(cookbook);
                    // Once more than 5 entries remain, or a progress bar is already showing,
                    // progress is shown as (total - nTasks + 1) / total. For example, a total of
                    // 100 with 39 still queued gives 62 / 100 = 0.62.
                    if (!partialIndexing && nTasks <= 5) {
                        ShoppingList.showStatusMessage(removal.getDescription(), 1);
                    }
                    else {
                        ShoppingList.showProgress(removal.getDescription(), (double)(total-nTasks+1)/total, false, 1);
                        partialIndexing = true;
                    }
                }
                else {
                    ShoppingList.showStatusMessage(removal.getDescription(), 1);
                }
                return removal;
            }
            else {
                // Reaching this branch means the type-2 stack is empty, so the progress mode ends.
                partialIndexing = false;
                if (!addTasks.empty()) {
                    IndexTask task = IndexTask.fromVector((Vector)addTasks.pop());
                    ShoppingList.showMessage(task.getDescription(), false, 1);
                    return task;
                }
                else if (!deferredTasks.empty()) {
                    IndexTask task = IndexTask.fromVector((Vector)deferredTasks.pop());
                    ShoppingList.showMessage(task.getDescription(), false, 1);
                    return task;
                }
                else {
                    return null;
                }
            }
        }
    }

    public void onProgress(Object origin, double fraction) {
        // Reports from anything other than the open index are ignored. cleanupIndex and
        // addUpdateTask pass this manager as the listener to the index.
        if (currentIndex == origin) {
            ShoppingList.setProgress(fraction, 1);
        }
    }

//////////
// Interaction methods
//////////

    /**
     * Removes suspension.
     */
    private void clearSuspension() {
        synchronized (stateLock) {
            // clear calls this while it already holds stateLock. Java monitors are reentrant, so
            // that does not block.
            suspended = false;
        }
    }

    /**
     * Suspends the running search, which then stops early, until the next task starts.
     */
    public void suspendSearch() {
        synchronized (stateLock) {
            suspended = true;
        }
    }

    public boolean isSuspended() {
        return suspended;
    }

    /**
     * Removes suspension, clears the selected names and notifies the observers.
     */
    public void clear() {
        synchronized (stateLock) {
            // Lifts suspension before clearing so that the next search can add names again.
            clearSuspension();
            selectedNames.clear();
            // The observers receive the now-empty set through onRecipesAdded.
            notifyCleared();
        }
    }

    /**
     * Adds the given names to the selected names unless suspended, and notifies the observers.
     */
    public void addFilenames(Collection filenames) {
        synchronized (stateLock) {
            if (!isSuspended()) {
                selectedNames.addAll(filenames);
                // The observers receive the whole accumulated set plus a vector of the names
                // passed in, including names that were already present.
                notifyAdded(new Vector(filenames));
            }
        }
    }

    public TreeSet getFilenames() {
        synchronized (stateLock) {
            // Returns the live set, not a copy.
            return selectedNames;
        }
    }

    /**
     * Notifies the observers unless suspended.
     */
    public void notifyRemoved() {
        synchronized (stateLock) {
            if (!isSuspended()) {
                notifyFilesRemoved();
            }
        }
    }

    public void addObserver(RecipeIndexListener observer) {
        // Duplicates are judged with equals.
        if (!listeners.contains(observer)) {
            listeners.add(observer);
        }
    }

    private void notifyCleared() {
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            RecipeIndexListener observer = (RecipeIndexListener)it.next();
            observer.onRecipesAdded(selectedNames);
        }
    }

    /**
     * Notifies listening observers that files have been added.
     */
    private void notifyAdded(Vector added) {
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            RecipeIndexListener observer = (RecipeIndexListener)it.next();
            observer.onRecipesChanged(selectedNames, added);
        }
    }

    private void notifyFilesRemoved() {
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            RecipeIndexListener observer = (RecipeIndexListener)it.next();
            observer.onRecipesRemoved(selectedNames);
        }
    }

//////////
// Runnable Implementation
//////////

    public void requestStop() {
        // run checks the flag only between tasks and in its idle loop, so a running task completes
        // first.
        stopRequested = true;
    }

    public boolean isStopped() {
        return stopRequested;
    }

    public boolean isFinished() {
        return finished;
    }

    public void run() {
        // Every start queues a CheckCookbooksTask of type 0. The priority stack pops newest first,
        // so it runs before tasks loaded from the file.
        addTask(new CheckCookbooksTask(), 0);
        try {
            while (!isStopped()) {
                if (tracing) System.out.println("start processing tasks");
                while (!isTaskQueueEmpty() && !isStopped()) {
                    try {
                        // A suspension left over from an earlier search is lifted before each
                        // task.
                        clearSuspension();
                        processNextTask();
                    }
                    catch (Exception e1) {
                        e1.printStackTrace();
                        // The failed task was already popped and is not pushed back. The next save
                        // writes the queue without it.
                        notifyRemoved();
                        // An EOFException or IndexException is taken as a corrupted index. A
                        // RebuildRunnable is queued on the Swing event thread, and the index
                        // header is reset, synced and closed. Any other exception is only printed,
                        // and the loop goes on with the next task.
                        if (e1 instanceof EOFException || e1 instanceof IndexException) {
                            System.out.println("The index of the current cookbook "+currentCookbook+" is corrupted. It will be rebuilt.");
                            SwingUtilities.invokeLater(new RebuildRunnable(this));
                            try {
                                if (currentIndex != null) {
                                    currentIndex.getHeader().reset();
                                    currentIndex.sync();
                                }
                                closeIndex();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    // A thread interrupt becomes a stop request, so the loops end at the next
                    // check.
                    if (isInterrupted()) {
                        requestStop();
                    }
                }
                if (tracing) System.out.println("finished processing tasks");
                if (!isStopped()) try {
                    // Both calls open each listed cookbook's index in turn. An exception from
                    // either is swallowed without a trace, and the loop continues.
                    queueCleanupTasks();
                    queueRemovalTasks();
                }
                catch (Exception e) {
                }
                // Closing the index while idle releases its files until the next task reopens one.
                if (isTaskQueueEmpty() && !isStopped()) try {
                    if (tracing) System.out.println("tasks are empty");
                    closeIndex();
                }
                catch (Exception e4) {
                    e4.printStackTrace();
                }
                while (isTaskQueueEmpty() && !isStopped()) {
                    // sleep throws InterruptedException when the thread is interrupted. That exits
                    // run through the outer catch without setting finished.
                    sleep(500);
                }
                if (isInterrupted()) {
                    requestStop();
                }
            }
            // Reached only when a stop was requested and no interrupt arrived during sleep.
            finished = true;
        }
        catch (java.lang.InterruptedException ie) {
            if (tracing) System.out.println("CookbookIndexManager interrupted");
        }
    }

    public static boolean isTracing() {
        return tracing;
    }

    public static void toggleTracing(boolean andLog) {
        // The message describes the state being left, because the flag is flipped only at the end.
        if (tracing) {
            System.out.println("stop tracing full text indexing tasks");
            if (andLog) {
                FileUtils.showMessage("Stop tracing full text indexing tasks");
            }
        }
        else {
            System.out.println("start tracing full text indexing tasks");
            if (andLog) {
                FileUtils.showMessage("Start tracing full text indexing tasks");
            }
        }
        tracing = !tracing;
    }

////////////////////
// Index maintenance
////////////////////

    private void queueCleanupTasks() throws IOException, ClassNotFoundException, IndexException {
        // For each listed cookbook, opens its index and queues a CleanUpTask of type 3 when at
        // least 100 entries have been counted since the last full cleanup. The queue is saved
        // once, after the loop.
        synchronized (indexLock) {
            Vector cookbooks = Cookbook.listCookbooks(0);
            // The empty name is handled as one more cookbook with its own index folder, here and
            // in the other maintenance methods.
            cookbooks.add("");
            synchronized (indexLock) {
                for (Iterator it = cookbooks.iterator(); it.hasNext();) {
                    String cookbook = (String)it.next();
                    ensureCookbook(cookbook);
                    if (needsCleanup()) {
                        // pushTask does not save, so the single saveTasks after the loop writes
                        // all new tasks together.
                        pushTask(new CleanUpTask(cookbook), 3);
                    }
                }
            }
            saveTasks();
        }
    }

    /**
     * Cleans up the index of the cookbook from its stored location onward,
     * dropping the keys of the removed files, and requeues itself until the cleanup is complete.
     */
    protected void cleanupIndex(String cookbook) throws IOException, ClassNotFoundException, IndexException {
        // A first location of -1 means the cleanup starts from the beginning, and the ids freed
        // since the last pass become pending. A resumed pass drops the keys of the pending ids.
        synchronized (indexLock) {
            ensureCookbook(cookbook);

            int firstLocation;
            TreeSet allFileIds;
            if ((firstLocation=currentIndex.getHeader().getFirstLocation()) == -1) {
                allFileIds = currentFilenames.markPending();
            }
            else {
                allFileIds = currentFilenames.getPendingIds();
            }
            TreeSet allKeys = new TreeSet();
            // Each dropped file id adds one key for each of the seven type codes, so a single id
            // yields seven keys.
            for (Iterator it1 = allFileIds.iterator(); it1.hasNext();) {
                int fileId = ((Integer)it1.next()).intValue();
                for (int i = 0; i < typeCodes.length; i++) {
                    // encodeKey throws for ids above 2000000, which aborts the whole cleanup pass.
                    allKeys.add(new Integer(encodeKey(fileId, typeCodes[i])));
                }
            }

            // compact returns the location at which the next pass resumes, or -1 once the cleanup
            // reached the end.
            int newFirstLocation = currentIndex.initHeader().compact(firstLocation, allKeys, this);
            if (newFirstLocation == -1) {
                if (tracing) System.out.println("Cleanup: 100%");
            }
            else {
                // The percentage is (newFirstLocation - wordCount) * 100 / rootPointer. For
                // example, 600, 100 and 1000 give 50%.
                if (tracing) System.out.println("Cleanup: "+(newFirstLocation-currentIndex.getHeader().getWordCount())*100.0/currentIndex.getHeader().getRootPointer()+"%");
            }
            currentIndex.getHeader().setFirstLocation(newFirstLocation);
            // After a complete pass the counter is reset to 0 and the pending ids are purged, so
            // the next pass starts by marking freshly freed ids.
            if (newFirstLocation == -1) {
                resetCount();
                currentFilenames.purgePending();
            }
            else {
                // An unfinished pass queues another type-3 task, and addTask saves it, so the
                // cleanup resumes from the stored location.
                addTask(new CleanUpTask(cookbook), 3);
            }
            currentIndex.activate();
            commit();
        }
    }

    /**
     * Queues a task of type 4 for every cookbook whose index needs compaction.
     */
    private void queueRemovalTasks() throws IOException, ClassNotFoundException, IndexException {
        synchronized (indexLock) {
            Vector cookbooks = Cookbook.listCookbooks(0);
            cookbooks.add("");
            synchronized (indexLock) {
                for (Iterator it = cookbooks.iterator(); it.hasNext();) {
                    String cookbook = (String)it.next();
                    ensureCookbook(cookbook);
                    // One type-4 task is pushed per cookbook whose index reports active. The queue
                    // is saved once, after the loop.
                    if (currentIndex.isActive()) {
                        pushTask(new GarbageCollectTask(cookbook), 4);
                    }
                }
            }
            saveTasks();
        }
    }

    protected void addUpdateTask(String cookbook) throws IOException, ClassNotFoundException, IndexException {
        synchronized (indexLock) {
            ensureCookbook(cookbook);
            // When collectGarbage returns true, another GarbageCollectTask is queued and saved, so
            // the work continues as a later task.
            if (currentIndex.collectGarbage(this)) {
                addTask(new GarbageCollectTask(cookbook), 4);
            }
        }
    }

    /**
     * Takes the next queued task and executes it. It is called by the run method.
     */
    private void processNextTask() throws IOException, ClassNotFoundException, IndexException {
        synchronized (indexLock) {
            IndexTask task;
            synchronized (taskLock) {
                // taskLock is taken inside indexLock, in the same order as the maintenance
                // methods, and is released before the task runs.
                task = nextTask();
            }
            // indexLock stays held for the whole task, so searches and other index calls wait
            // until the task has finished and the queue is saved.
            task.execute(this);
            // Saving after each successful task keeps a popped task from coming back after a
            // restart. An exception skips this save.
            saveTasks();
        }
    }

    private int countTasksFor(Stack tasks, String cookbook) {
        synchronized (taskLock) {
            int nTasks = 0;
            for (Iterator it = tasks.iterator(); it.hasNext();) {
                Vector task = (Vector)it.next();
                // Entries with fewer than two elements are skipped. The name is compared with
                // equals.
                if (task.size() > 1 && task.get(1).equals(cookbook)) {
                    ++nTasks;
                }
            }
            return nTasks;
        }
    }

//////////
// Index access methods
//////////

    protected void ensureCookbook(String cookbook) throws IOException, ClassNotFoundException, IndexException {
        synchronized (indexLock) {
            // Nothing is reopened when the requested cookbook is already current. With no index
            // open, the requested one is opened directly.
            if (currentIndex == null) {
                openCookbook(cookbook);
            }
            else if (!cookbook.equals(currentCookbook)) {
                closeIndex();
                openCookbook(cookbook);
            }
        }
    }

    private void openCookbook(String cookbook) throws IOException, ClassNotFoundException, IndexException {
        synchronized (indexLock) {
            // Closes any open index and zip first, so the fields below never point at two
            // cookbooks.
            closeIndex();
            // When there is no valid index, the files are deleted and an empty index is created
            // and left current. Every recipe is then queued for indexing as a type-2 task.
            if (!openExistingIndex(cookbook)) {
                deleteIndexFiles(cookbook);
                createIndex(cookbook);
                indexCookbook(cookbook);
            }
            else {
                File indexDir = Cookbook.resolveCustomFile(cookbook);
                currentIndex = new FullTextIndex(indexDir);
                currentFilenames = FilenameIndex.open(indexDir);
                // The in-memory counter resumes from the count stored in the header.
                indexedCount = currentIndex.getHeader().getCount();
                partialIndexing = false;
                currentCookbook = cookbook;
            }
        }
    }

    private void indexCookbook(String cookbook) throws IOException, ClassNotFoundException, IndexException {
        // Reads the recipe file names and closes the cookbook before the queue is touched under
        // taskLock.
        Cookbook catalog = (Cookbook)Cookbook.openCookbook(ShoppingList.getSession().getTemplate(), cookbook);
        Vector filenames = catalog.getRecipeFileNames();
        catalog.close2();
        synchronized (taskLock) {
            // Drops entries on the type-2 stack whose kind code is 1 for this cookbook, before the
            // new indexing tasks are pushed.
            for (Iterator it2 = removeTasks.iterator(); it2.hasNext();) {
                Vector task = (Vector)it2.next();
                if (((Integer)task.get(0)).intValue() == 1 && task.get(1).equals(cookbook)) {
                    it2.remove();
                }
            }
            // The stack pops newest first, so files are indexed in the reverse order of
            // getRecipeFileNames.
            for (Iterator it = filenames.iterator(); it.hasNext();) {
                String filename = (String)it.next();
                pushTask(new RecipeIndexingTask(cookbook, filename), 2);
            }
            saveTasks();
        }
    }

    public void queueDelete(String cookbook) throws IOException, ClassNotFoundException, IndexException {
        synchronized (taskLock) {
            // The delete goes on the priority stack, so it runs before the recipe tasks that
            // indexCookbook pushes on the type-2 stack. indexCookbook's save stores both.
            pushTask(new DeleteIndexTask(cookbook), 0);
            indexCookbook(cookbook);
        }
    }

    /**
     * Creates an empty index for the cookbook and makes it the current one.
     */
    public void createIndex(String cookbook) throws IOException {
        synchronized (indexLock) {
            // Closing first flushes whichever index was open, even when it belongs to another
            // cookbook.
            closeIndex();
            File indexDir = Cookbook.resolveCustomFile(cookbook);
            if (!indexDir.exists()) {
                indexDir.mkdir();
            }
            // The filename index starts from an empty map, so file ids are assigned afresh.
            currentIndex = new FullTextIndex(indexDir, 100, 100000, 32, 0);
            currentFilenames = new FilenameIndex(indexDir, new TreeMap());
            currentCookbook = cookbook;
            // Starting the count at 100 makes needsCleanup true for a new index, so the next
            // queueCleanupTasks queues a CleanUpTask for it.
            setIndexCount(100);
            partialIndexing = false;
        }
    }

    /**
     * @return false if the cookbook has no index yet and needs to be indexed.
     */
    public boolean openExistingIndex(String cookbook) throws IOException, ClassNotFoundException {
        // Cookbook types 0 and 1 are only checked for a valid header in their folder. Types 2 and
        // 3 may first have their index copied out of the cookbook's zip file.
        int cookbookTab = Cookbook.getCookbookType(cookbook);
        File indexDir = Cookbook.resolveCustomFile(cookbook);
        switch (cookbookTab) {
            case 0:
            case 1: return FullTextIndex.hasValidHeader(indexDir);
            case 2:
            case 3: {
                if (!indexDir.exists()) {
                    indexDir.mkdir();
                }
                // Both files are copied only when the folder lacks a valid header. Each entry
                // missing from the zip is skipped.
                if (!FullTextIndex.hasValidHeader(indexDir)) { // extract it from the zip
                    File cookbookFile = Cookbook.resolveFile(cookbook);
                    // This local ZipFile shadows the field and is closed in the finally block. An
                    // IOException while copying is printed, and the header check below decides the
                    // result.
                    ZipFile zipFile = null;
                    try {
                        try {
                            zipFile = new ZipFile(cookbookFile);
                            ZipEntry indexEntry = zipFile.getEntry("fullTextIndex.dat");
                            if (indexEntry != null) {
                                BufferedInputStream in = null;
                                try {
                                    in = new BufferedInputStream(zipFile.getInputStream(indexEntry));
                                    FileUtils.copyToFile(in, new File(indexDir, "fullTextIndex.dat"));
                                }
                                finally {
                                    if (in != null) {
                                        in.close();
                                    }
                                }
                            }
                            ZipEntry filenamesEntry = zipFile.getEntry("filenames.dat");
                            if (filenamesEntry != null) {
                                BufferedInputStream in2 = null;
                                try {
                                    in2 = new BufferedInputStream(zipFile.getInputStream(filenamesEntry));
                                    FileUtils.copyToFile(in2, new File(indexDir, "filenames.dat"));
                                }
                                finally {
                                    if (in2 != null) {
                                        in2.close();
                                    }
                                }
                            }
                        }
                        finally {
                            if (zipFile != null) {
                                zipFile.close();
                            }
                        }
                    }
                    catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                return FullTextIndex.hasValidHeader(indexDir);
            }
            // Any other type is reported as an IOException to the caller.
            default: throw new IOException("Unsupported cookbook type");
        }
    }

    /**
     * Deletes the tasks file and the index files of all locked and unlocked cookbooks.
     */
    public void deleteLockedIndexes() {
        // Removing the tasks file means that a restart begins with an empty queue.
        if (CookbookIndexManager.tasksFile.exists()) {
            CookbookIndexManager.tasksFile.delete();
        }
        Vector cookbooks = Cookbook.listCookbooks(0);
        cookbooks.add("");
        Cookbook.listCookbooks(1);
        // The filter selects the locked-cookbook index folders in the cookbooks directory.
        File[] lockedFolders = Cookbook.cookbooksDir.listFiles(new CookbookDirFilter(this)); // looks for locked cookbook indexes
        for (int f = 0; f < lockedFolders.length; f++) {
            // Strips the ".snccus" suffix, so a folder named "Soups.snccus" gives "Soups" for the
            // log lines.
            String filename = lockedFolders[f].getName().substring(0, lockedFolders[f].getName().length()-".snccus".length());
            File indexFile = new File(lockedFolders[f], "fullTextIndex.dat");
            if (indexFile.exists()) {
                System.out.println("Deleting index of locked cookbook "+filename+": "+indexFile);
                indexFile.delete();
            }
            File indexFile2 = new File(lockedFolders[f], "filenames.dat");
            if (indexFile2.exists()) {
                System.out.println("Deleting index filename file of locked cookbook "+filename+": "+indexFile2);
                indexFile2.delete();
            }
            File indexFile3 = new File(lockedFolders[f], "filenames.temp");
            if (indexFile3.exists()) {
                System.out.println("Deleting index temp filename file of locked cookbook "+filename+": "+indexFile3);
                indexFile3.delete();
            }
            // File.delete fails on a non-empty directory, so the folder is deleted only after its
            // three files.
            if (!lockedFolders[f].delete()) {
                System.out.println("Cookbook indexing folder "+lockedFolders[f]+" could not be successfully deleted.");
            }
        }
        // Folders of listed cookbooks are kept and only their three index files are removed. A
        // failure for one cookbook is printed, and the loop continues.
        for (Iterator it = cookbooks.iterator(); it.hasNext();) {
            String cookbook = (String)it.next();
            try {
                File indexDir = Cookbook.resolveCustomFile(cookbook);
                File indexFile4 = new File(indexDir, "fullTextIndex.dat");
                if (indexFile4.exists()) {
                    System.out.println("Deleting index of unlocked cookbook "+cookbook+": "+indexFile4);
                    indexFile4.delete();
                }
                File indexFile5 = new File(indexDir, "filenames.dat");
                if (indexFile5.exists()) {
                    System.out.println("Deleting index filename file of unlocked cookbook "+cookbook+": "+indexFile5);
                    indexFile5.delete();
                }
                File indexFile6 = new File(indexDir, "filenames.temp");
                if (indexFile6.exists()) {
                    System.out.println("Deleting index temp filename file of unlocked cookbook "+cookbook+": "+indexFile6);
                    indexFile6.delete();
                }
            }
            catch (Exception e0) {
                e0.printStackTrace();
            }
        }
    }

    /**
     * Deletes the index folders of cookbooks that are no longer listed, and creates and queues
     * the indexing of every cookbook that has no index yet.
     */
    public void syncIndexes() throws IOException, ClassNotFoundException, IndexException {
        synchronized (indexLock) {
            Vector cookbooks = Cookbook.listCookbooks(0);
            cookbooks.add("");
            Vector lockedCookbooks = Cookbook.listCookbooks(1);
            File[] cookbookIndexes = Cookbook.cookbooksDir.listFiles(new CookbookDirFilter(this));
            for (int i = 0; i < cookbookIndexes.length; i++) {
                // A locked index folder is removed when its name, without the ".snccus" suffix, is
                // not in the locked cookbook list.
                if (!lockedCookbooks.contains(cookbookIndexes[i].getName().substring(0, cookbookIndexes[i].getName().length()-".snccus".length()))) { // strips off the lock extension
                    // Switches the open index to the empty-name cookbook, which closes the index
                    // that was open before the folder's files are deleted.
                    ensureCookbook("");
                    File indexFile = new File(cookbookIndexes[i], "fullTextIndex.dat");
                    if (indexFile.exists()) {
                        indexFile.delete();
                    }
                    File filenamesFile = new File(cookbookIndexes[i], "filenames.dat");
                    if (filenamesFile.exists()) {
                        filenamesFile.delete();
                    }
                    File tempFilenamesFile = new File(cookbookIndexes[i], "filenames.temp");
                    if (tempFilenamesFile.exists()) {
                        tempFilenamesFile.delete();
                    }
                    if (!cookbookIndexes[i].delete() && tracing) {
                        System.out.println("Cookbook indexing folder "+cookbookIndexes[i]+" could not be successfully deleted.");
                    }
                }
            }
            // Each listed cookbook without a valid index is rebuilt as in openCookbook.
            // createIndex leaves the last rebuilt one as the current index.
            for (Iterator it = cookbooks.iterator(); it.hasNext();) {
                String cookbook = (String)it.next();
                if (!openExistingIndex(cookbook)) {
                    deleteIndexFiles(cookbook);
                    createIndex(cookbook);
                    indexCookbook(cookbook);
                }
            }
        }
    }

    protected void deleteIndexFiles(String cookbook) throws IOException {
        synchronized (indexLock) {
            // The open index is closed first when it belongs to this cookbook, so its files are
            // not deleted while they are still open.
            if (cookbook.equals(currentCookbook)) {
                closeIndex();
            }
            File indexDir = Cookbook.resolveCustomFile(cookbook);
            File indexFile = new File(indexDir, "fullTextIndex.dat");
            if (indexFile.exists()) {
                indexFile.delete();
            }
            File filenamesFile = new File(indexDir, "filenames.dat");
            if (filenamesFile.exists()) {
                filenamesFile.delete();
            }
            File tempFilenamesFile = new File(indexDir, "filenames.temp");
            if (tempFilenamesFile.exists()) {
                tempFilenamesFile.delete();
            }
        }
    }

    void closeIndex() throws IOException {
        synchronized (indexLock) {
            currentCookbook = null;
            // currentFilenames is flushed only when an index was open, which relies on the two
            // fields being set together.
            if (currentIndex != null) {
                currentIndex.close();
                currentIndex = null;
                currentFilenames.flush();
                currentFilenames = null;
            }
            // The zip is closed even when no index is open.
            if (zipFile != null) {
                zipFile.close();
                zipFile = null;
            }
        }
    }

    /**
     * After the thread was stopped (reset of the preferences): closes the open index files and
     * saves the task queue, so the files can be replaced.
     */
    public void shutdown() {
        try {
            // A failed close is printed and the queue is still saved.
            closeIndex();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        saveTasks();
    }

    public int encodeKey(int fileId, byte adjacencies) {
        try {
            // Ids above 2000000 are rejected, although 24 bits could hold ids up to 16777215.
            if (fileId > 2000000) {
                throw new Exception("File limit of 2 millions exceeded - cannot be indexed");
            }
            String paddedKey = "00000000000000000000000000000000";
            // A negative id gives a 32-character binary string, so the substring below throws.
            String fileIdStr = Integer.toBinaryString(fileId);
            String typeCodeStr = Integer.toBinaryString(adjacencies);
            // type code in the high bits, file id in the low 24 bits
            String encodedStr = typeCodeStr+paddedKey.substring(0,24-fileIdStr.length())+fileIdStr;
            // The type code goes above a 24-bit zero-padded id. For example, file id 5 with type 2
            // gives "10" + 21 zeros + "101", which is 2 * 16777216 + 5 = 33554437. Type 0 adds
            // nothing, so the key equals the id, and type 6 needs 27 bits, which still fits in an
            // int.
            return Integer.parseInt(encodedStr, 2);
        }
        catch (Throwable thrown) {
            // The limit Exception reaches callers unchecked, even though encodeKey declares no
            // exceptions. The return type only lets the throw statement compile.
            throw sneakyThrow(thrown);
        }
    }

    public String decodeWord(int appId) {
        // Pads to 32 digits and parses the low 24 bits as the file id. For example, 33554437 gives
        // id 5. The name comes from the current cookbook's filename index.
        String fileIdStr = Integer.toBinaryString(appId);
        String paddedStr = "00000000000000000000000000000000".substring(0,32-fileIdStr.length())+fileIdStr;
        return currentFilenames.getName(Integer.parseInt(paddedStr.substring(paddedStr.length()-24,paddedStr.length()), 2));
    }

    public byte decodeType(int appId) {
        String fileIdStr = Integer.toBinaryString(appId);
        String paddedStr = "00000000000000000000000000000000".substring(0,32-fileIdStr.length())+fileIdStr;
        // The top 8 bits hold the type code. For example, 33554437 gives "00000010", which is type
        // 2.
        return Byte.parseByte(paddedStr.substring(0, paddedStr.length()-24), 2);
    }

//////////
// Indexation Methods
//////////

    public Recipe getEntry(String cookbook, String filename) throws IOException, ClassNotFoundException, IndexException {
        synchronized (indexLock) {
            // Opening the cookbook first also closes a zip that belongs to another cookbook, so a
            // zip kept from before serves only this one.
            ensureCookbook(cookbook);
            int cookbookTab = Cookbook.getCookbookType(cookbook);
            Recipe entry = null;
            switch (cookbookTab) {
                // Types 0 and 1 give a plain Recipe for the file in the cookbook's folder. Types 2
                // and 3 give a RecipeEntry that reads from the shared zip, with its file set to
                // the path in the custom folder. The entry is not loaded here.
                case 0:
                case 1: {
                    entry = new Recipe(ShoppingList.getSession().getTemplate(), Locale.ENGLISH, "", new File(Cookbook.resolveFile(cookbook), filename), "", 0, "", "", "", "", "", "", 0.0);
                }
                break;
                case 2:
                case 3: {
                    // The zip is opened once and kept in the field until closeIndex, so later
                    // entries reuse it.
                    if (zipFile == null) {
                        zipFile = new ZipFile(Cookbook.resolveFile(cookbook));
                    }
                    entry = new RecipeEntry(ShoppingList.getSession().getTemplate(), Locale.ENGLISH, "", null, zipFile, filename, "", 0, "", "", "", "", "", "");
                    entry.setFile(new File(Cookbook.resolveCustomFile(cookbook), filename));
                }
                break;
                default: throw new IOException("Unsupported cookbook type");
            }
            return entry;
        }
    }

    /**
     * Removes the given filenames from the index of the cookbook.
     */
    protected void removeCookbookFiles(String cookbook, String[] filenames) throws IOException, ClassNotFoundException, IndexException {
        synchronized (indexLock) {
            ensureCookbook(cookbook);
            // Each name is removed from the filename index only. Its word keys stay in the
            // full-text index until a cleanup pass compacts them away.
            for (int i = 0; i < filenames.length; i++) {
                currentFilenames.removeName(filenames[i]);
            }
            // The count rises by one per call, however many names are removed. For example, three
            // names add 1.
            incrementCount();
            commit();
        }
    }

    /**
     * Loads the entry of the given file and adds it to the index of the cookbook.
     */
    protected void removeEntry(String cookbook, String filename) throws IOException, ClassNotFoundException, IndexException {
        indexEntry(cookbook, getEntry(cookbook, filename));
    }

    /**
     * Adds the words of the recipe to the index of the cookbook, each with the type code of the part it comes from.
     */
    protected void indexEntry(String cookbook, Recipe recipe) throws IOException, ClassNotFoundException, IndexException {
        synchronized (indexLock) {
            ensureCookbook(cookbook);
            // Only a recipe that is not already in memory is loaded here and cleared afterwards,
            // so a recipe the caller loaded is left as it was.
            boolean loaded = recipe.isInMemory();
            if (!loaded) {
                try {
                    // A load failure is printed, and the recipe is indexed with whatever contents
                    // it holds.
                    recipe.loadFromFile(false);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The recipe is keyed by its bare file name, without the folder.
            int fileId = currentFilenames.addName(recipe.getFile().getName());
            incrementCount();
            indexWords(recipe.getTitle(), fileId, (byte)0);
            // The whole title is stored as one word of type 1, alongside its separate words under
            // type 0.
            indexWord(recipe.getTitle(), fileId, (byte)1);
            indexWords(recipe.getNote(), fileId, (byte)3);
            indexPipeSeparated(recipe.getCategories(), fileId);
            // Names and comments of ingredient lines are joined with spaces and indexed once as
            // type 5. The text of every other object is indexed once as type 4.
            Vector ingredients = recipe.getItems();
            StringBuffer namesBuffer = new StringBuffer();
            StringBuffer quantityUnitsBuffer = new StringBuffer();
            for (Iterator it = ingredients.iterator(); it.hasNext();) {
                Object obj = it.next();
                // The ingredients vector mixes ingredient lines, whose names go to type 5, with
                // other objects, whose text goes to type 4.
                if (obj instanceof RecipeIngredient) {
                    RecipeIngredient item = (RecipeIngredient)obj;
                    namesBuffer.append(item.getName()+" "+item.getComment()+" ");
                }
                else {
                    quantityUnitsBuffer.append(obj.toString()+" ");
                }
            }
            indexWords(namesBuffer.toString().trim(), fileId, (byte)5);
            indexWords(quantityUnitsBuffer.toString().trim(), fileId, (byte)4);
            indexWords(recipe.getDescription(), fileId, (byte)6);
            // Each recipe is synced and saved on its own, so a failure later loses only the recipe
            // being indexed.
            commit();
            // Loading is undone only when this method did the loading.
            if (!loaded) {
                recipe.clearContents();
            }
        }
    }

    /**
     * Adds each distinct word of the normalized value to the index, cut to 30 characters.
     */
    protected void indexWords(String value, int fileId, byte typeCode) throws IOException {
        // Splitting on single whitespace leaves empty strings for runs of separators. For example,
        // "pie, 2 pies" becomes "pie  2 pies" and then "pie", "", "2", "pies".
        String[] words = nonWordPattern.matcher(FileUtils.normalize(value)).replaceAll(" ").split("\\s");
        TreeSet uniqueWords = new TreeSet();
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            // Tokens that are empty or start with a digit or underscore are dropped, so the
            // example above keeps "pie" and "pies".
            if (word.length() >= 1 && Character.isLetter(word.charAt(0))) { // skips words that do not start with a letter
                // Cutting to 30 characters makes two words that share their first 30 characters a
                // single entry.
                if (word.length() > 30) {
                    word = word.substring(0, 30);
                }
                uniqueWords.add(word);
            }
        }
        // All words in one call share the file id and type, so one key serves all of them. The
        // TreeSet adds each word once.
        int encodedKey = encodeKey(fileId, typeCode);
        for (Iterator it3 = uniqueWords.iterator(); it3.hasNext();) {
            addWord((String)it3.next(), encodedKey);
        }
    }

    protected void indexWord(String word, int fileId, byte typeCode) throws IOException {
        // The normalized string is stored whole as one word, with no splitting, letter check or
        // length cut.
        addWord(FileUtils.normalize(word), encodeKey(fileId, typeCode));
    }

    protected void indexPipeSeparated(String tagString, int fileId) throws IOException {
        // Each tag between '|' characters is kept whole, including its spaces. Empty segments are
        // skipped, so "soup||quick" gives "soup" and "quick" under type 2.
        String[] words = FileUtils.normalize(tagString).split("\\|");
        int encodedKey = encodeKey(fileId, (byte)2);
        for (int i = 0; i < words.length; i++) {
            String tag = words[i];
            if (tag.length() > 0) {
                addWord(tag, encodedKey);
            }
        }
    }

    protected void addWord(String word, int indexKey) throws IOException {
        currentIndex.putWord(word, indexKey);
    }

//////////
// Search methods
//////////

    /**
     * Searches the index of the cookbook for the filter; a type id of -1 matches all types.
     */
    protected TreeSet searchTyped(final String cookbook, final String filter, final byte typeId, boolean seek) throws IOException, ClassNotFoundException, IndexException {
        synchronized (indexLock) {
            final TreeSet names = new TreeSet();
            ensureCookbook(cookbook);
            // Iterates the Integer keys that search returns for the filter. A suspension ends the
            // loop early, and the partial result is still returned and, with seek, still added.
            for (Iterator it = (Iterator)currentIndex.search(filter); it.hasNext() && !isSuspended();) {
                int appId = ((Integer)it.next()).intValue();
                // A type id of -1 skips decoding the type, so keys of every type match.
                if (typeId != -1) {
                    byte type = decodeType(appId);
                    if (type != typeId) {
                        continue;
                    }
                }
                // Keys whose file id has no name in the filename index are skipped.
                String keyMapping = decodeWord(appId);
                if (keyMapping != null) {
                    names.add(new CookbookItem2(cookbook, keyMapping));
                }
            }
            // With seek, the hits are added to selectedNames and the observers are notified,
            // unless the search is suspended.
            if (seek) {
                addFilenames(names);
            }
            return names;
        }
    }

    protected TreeSet searchAll(final String cookbook, final String filter, boolean seek) throws IOException, ClassNotFoundException, IndexException {
        return searchTyped(cookbook, filter, (byte)-1, seek);
    }

    protected TreeSet searchByKind(final String cookbook, final String filter, final int optionIndex, boolean seek) throws IOException, ClassNotFoundException, IndexException {
        // An option index of 0 searches whole titles (type 1). Any other value searches title
        // words (type 0).
        if (optionIndex == 0) {
            return searchTyped(cookbook, filter, (byte)1, seek);
        }
        else {
            return searchTyped(cookbook, filter, (byte)0, seek);
        }
    }

    protected TreeSet searchIngredients(String cookbook, String filter, boolean seek) throws IOException, ClassNotFoundException, IndexException {
        // Searches type 2, the code that indexPipeSeparated writes for categories.
        return searchTyped(cookbook, filter, (byte)2, seek);
    }

    protected TreeSet searchSteps(String cookbook, String filter, boolean seek) throws IOException, ClassNotFoundException, IndexException {
        // Searches type 3, the code that indexEntry gives to the recipe note.
        return searchTyped(cookbook, filter, (byte)3, seek);
    }

    protected TreeSet getIndexedEntries(String cookbook, int fileId, boolean seek) throws IOException, ClassNotFoundException {
        TreeSet entries = new TreeSet();
        // Looks the id up in the table from Cookbook.readIndexTable, not in the full-text index.
        // An id with no entry gives an empty set.
        TreeSet indexedNames = (TreeSet)Cookbook.readIndexTable(cookbook).get(new Integer(fileId));
        if (indexedNames != null) {
            for (Iterator it = indexedNames.iterator(); it.hasNext();) {
                String filename = (String)it.next();
                entries.add(new CookbookItem2(cookbook, filename));
            }
        }
        return entries;
    }

    protected TreeSet searchFuzzy(String cookbook, boolean fileId, int substring, float i1, int i2, boolean typeCode) {
        return new TreeSet();
    }

    protected TreeSet searchRanked(String cookbook, boolean fileId, float encodedKey, int indexId, boolean typeCode) {
        return new TreeSet();
    }

    protected TreeSet searchAllOf(String cookbook, Vector filters, boolean seek) throws IOException, ClassNotFoundException, IndexException {
        // Each element is a stored task vector that is turned back into a SearchTask and searched
        // without seek. Only the final result is added to the selection.
        Iterator it = filters.iterator();
        TreeSet names;
        // With no filters, or with a suspension before the first one, the result is empty.
        if (it.hasNext() && !isSuspended()) {
            SearchTask task = (SearchTask)IndexTask.fromVector((Vector)it.next());
            names = task.search(this, cookbook, false);
        }
        else {
            names = new TreeSet();
        }
        // Intersects the result of each further filter. For example, {x, y, z}, then {y, z}, then
        // {z} leaves {z}. A suspension stops early and returns the intersection so far.
        while (it.hasNext() && !isSuspended()) {
            SearchTask task = (SearchTask)IndexTask.fromVector((Vector)it.next());
            names.retainAll(task.search(this, cookbook, false));
        }
        if (seek) {
            addFilenames(names);
        }
        return names;
    }

//////////
// Counter methods
//////////

    private void setIndexCount(int count) throws IOException {
        // The header copy is updated together with the field, so the count survives a reopen
        // through openCookbook.
        indexedCount = count;
        currentIndex.getHeader().setCount(indexedCount);
    }

    private void incrementCount() throws IOException {
        indexedCount++;
        currentIndex.getHeader().setCount(indexedCount);
    }

    private void resetCount() throws IOException {
        // The header write is skipped when the count is already 0.
        if (indexedCount != 0) {
            currentIndex.getHeader().setCount(0);
            indexedCount = 0;
        }
    }

    private boolean needsCleanup() {
        // A threshold of 100 entries counted since the last complete cleanup.
        return indexedCount >= 100;
    }

///////////////////////
// Persistence
///////////////////////

    protected void commit() throws IOException {
        // Syncs the full-text index first and then saves the filename index.
        currentIndex.sync();
        currentFilenames.save();
    }

    /**
     * Throws the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable is thrown unchanged, checked or
        // not.
        throw (T)thrown;
    }
}
