/*
 * Runnable that asks the application's controller to remove the index given at construction.
 */
package norrirex.shoppinglist;

class RemoveIndexTask implements Runnable{
    private final int index;

    RemoveIndexTask(int index){
        this.index = index;
    }

    public void run(){
        ShoppingList.getController().removeIndex(index);
    }
}
