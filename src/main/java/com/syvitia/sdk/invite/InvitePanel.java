/*
 * Builds one clickable icon cell for each invite template of a country and passes taps to a
 * listener. The constructor loads the templates through InviteParseFromXml and at once adds a cell
 * for each to the given layout. Each icon keeps its element as its view tag, and onClick reads
 * that tag back and hands it on. Taps that come before setListener is called are ignored.
 */
package com.syvitia.sdk.invite;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class InvitePanel implements android.view.View.OnClickListener
{
    private Context context;
    ArrayList<InviteElement> elements;
    private OnInviteListener listener;
    private LinearLayout container;

    public InvitePanel(Context context, LinearLayout layout, String country) throws ParserConfigurationException, SAXException, IOException
    {
        this.context = context;
        this.container = layout;
        // Parsing errors go up to the caller, and in that case no cells are added.
        elements = InviteParseFromXml.initTemplates(context, country);
        setData(elements);
    }

    private void setData(ArrayList<InviteElement> elements)
    {
        for (InviteElement element : elements)
        {
            LinearLayout cell = new LinearLayout(context);
            // Every cell has weight 1, so the container splits its space evenly among them.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            cell.setLayoutParams(params);
            cell.setGravity(Gravity.CENTER);

            ImageView imageView = new ImageView(context);
            // The icon is square, with both sides set from image_height, and FIT_XY stretches the
            // drawable to fill it.
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                    (int) context.getResources().getDimension(R.dimen.image_height),
                    (int) context.getResources().getDimension(R.dimen.image_height));

            imageView.setLayoutParams(imageParams);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            imageView.setImageResource(element.iconRes);
            // The tag lets the one shared onClick know which element was tapped.
            imageView.setTag(element);
            imageView.setOnClickListener(this);
            cell.addView(imageView);
            container.addView(cell);
        }
    }

    @Override
    public void onClick(View view)
    {
        if (listener != null)
        {
            listener.onInvite((InviteElement) view.getTag());
        }
    }

    public void setListener(OnInviteListener listener)
    {
        this.listener = listener;
    }

    /**
     * Returns the field itself rather than a copy; addRecommend copies its contents into the
     * recommended list.
     */
    public ArrayList<InviteElement> getElements()
    {
        return elements;
    }

}
