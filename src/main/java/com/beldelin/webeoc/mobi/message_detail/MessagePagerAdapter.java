/*
 * Supplies the pages of the message detail pager, one page per message in the list it was given.
 * instantiateItem inflates a fresh page binding and wraps the message in a MessageItem, whose
 * constructor parses the message body into key and value pairs and feeds them to its own
 * MessageDetailAdapter. The pager keys each page by its root view, which destroyItem removes
 * again. The list is shared with the view model, which indexes it by page position and saves it
 * with its state.
 */
package com.beldelin.webeoc.mobi.message_detail;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldelin.webeoc.mobi.databinding.MessageDetailBinding;
import com.beldelin.webeoc.mobi.library.data_objects.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagePagerAdapter extends PagerAdapter {
    private final List<Message> mMessages;

    MessagePagerAdapter(List<Message> messages) {
        mMessages = messages;
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        // A new page is built on every call, so the body is parsed again each time a page comes
        // back into range.
        MessageDetailBinding binding = MessageDetailBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        MessageItem messageItem = new MessageItem(mMessages.get(position));
        binding.setMessageItem(messageItem);
        parent.addView(binding.getRoot());
        return binding.getRoot();
    }

    /**
     * Linear search by local id returning the first match; it returns 0 when nothing matches, the
     * same as the first message's index.
     */
    int getMessageIndex(long messageID) {
        int index = 0;
        for (int i = 0; i < mMessages.size(); i++) {
            if (mMessages.get(i).getLocalID() == messageID) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the page layout's root to be a LinearLayout.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public List<Message> getMessages() {
        return mMessages;
    }

    //region static methods
    private static String[] getStringArrayFromJson(JSONArray jsonArray, boolean alphabetize) {
        // Collects the key names of every object in the array, in the order names() gives. A
        // JSONException stops the loop and the names gathered so far are returned.
        ArrayList<String> tempArray = new ArrayList<>();
        JSONObject column;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                column = jsonArray.getJSONObject(i);
                for (int ci = 0; ci < column.length(); ci++) {
                    tempArray.add(column.names().getString(ci));
                }

            }
            if (alphabetize) {
                // Natural String order is case-sensitive: keys "b", "A", "a" sort to "A", "a",
                // "b".
                Collections.sort(tempArray);
            }
        } catch (JSONException e) {
            Log.e("JSON:", e.getMessage());
        }
        return tempArray.toArray(new String[tempArray.size()]);
    }

    private static ArrayList<String[]> getMessageBodyArrayItems(Message message) {
        boolean alphabetize = true;
        ArrayList<String[]> fields = new ArrayList<>();

        try {
            // The body is wrapped in brackets so it parses as an array of one object for key
            // collection, then parsed alone as an object for the values; if it is not a single
            // JSON object, the object parse throws and the list comes back empty.
            JSONArray messageBody = new JSONArray("[" + message.getBody() + "]");
            // sort fields alphabetically only when the message has a display view
            if (message.getDisplayViewID() <= 0) {
                // display fields with no order
                alphabetize = false;
            }
            String[] keyNames = getStringArrayFromJson(messageBody, alphabetize);
            JSONObject jsonBody = new JSONObject(message.getBody());

            for (String key : keyNames) {
                // Each key came from the same body, so the lookup finds it; a failure partway
                // leaves the pairs added so far.
                String value = jsonBody.getString(key);
                fields.add(new String[]{key, value});
            }
        } catch (JSONException e) {
            Log.e("Message JSON", e.getMessage());
        }

        return fields;
    }
    //endregion

    public static class MessageItem extends BaseObservable {
        private final Message mMessage;
        private final MessageDetailAdapter recyclerViewAdapter;

        /**
         * Parsing happens here, once per MessageItem, before the page binds to it.
         */
        MessageItem(Message message) {
            mMessage = message;
            recyclerViewAdapter = new MessageDetailAdapter();
            recyclerViewAdapter.setItems(getMessageBodyArrayItems(message));
            notifyChange();
        }

        @Bindable
        public Message getMessage() {
            return mMessage;
        }

        @Bindable
        public MessageDetailAdapter getMessageDetailAdapter() {
            return recyclerViewAdapter;
        }
    }
}
