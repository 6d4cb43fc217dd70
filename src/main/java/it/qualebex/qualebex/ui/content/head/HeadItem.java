package it.qualebex.qualebex.ui.content.head;

/**
 * A heading row of a list (a title and its optional action); the click listener hears a tap on it.
 */
public class HeadItem
{
    public interface ClickListener
    {
        void onClick(HeadItem item);
    }

    public final String title;
    public ClickListener clickListener;

    public HeadItem(String title, ClickListener clickListener)
    {
        this.title = title;
        this.clickListener = clickListener;
    }
}
