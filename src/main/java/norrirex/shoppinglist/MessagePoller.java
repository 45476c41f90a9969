/*
 * Background loop that hands the cooking dialog's recipe lines to say one at a time, pausing 1.5
 * seconds after each, while readingThread still refers to the running thread. Running out of lines
 * clears the field and ends the loop.
 */
package norrirex.shoppinglist;

class MessagePoller implements Runnable
{
    private final CookingViewDialog owner;
    
    MessagePoller(CookingViewDialog owner)
    {
        this.owner = owner;
    }
    
    public void run()
    {
        while(owner.readingThread == Thread.currentThread())
        {
            String next = CookingViewDialog.nextRecipeLine(owner);
            if(next != null)
            {
                CookingViewDialog.say(owner, next);
                try
                {
                    // Interruption is ignored; the loop stops only when readingThread changes, and
                    // the field is checked before each line.
                    Thread.sleep(1500l);
                }
                catch (InterruptedException e)
                {}
            }
            else
                owner.readingThread = null;
        }
        owner.readingThread = null;
    }
}
