package com.beldelin.webeoc.mobi.library.operations;

import android.content.Context;
import android.util.Log;

import com.beldelin.webeoc.mobi.R;
import com.beldelin.webeoc.mobi.library.api.WebEOCResponse;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.data_objects.Position;
import com.beldelin.webeoc.mobi.library.volley.VolleyResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Operation to get positions
 */
public class PositionsOperation extends ImxOperation {

    /** Callbacks for when the operation completes successfully or not */
    private final PositionsOperationListener mListener;

    /**
     * Interface for completion events
     */
    public interface PositionsOperationListener {
        /**
         * Called for success
         * @param positions list of positions found
         */
        public void onSuccess(List<Position> positions);

        /**
         * Called for failure
         * @param errorMesssage error from operation
         */
        public void onError(String errorMesssage);
    }

    /**
     * Constructor
     *
     * @param account account to get position for
     * @param context context for operation
     * @param listener callback for sucess/failure
     */
    public PositionsOperation(Account account, Context context, PositionsOperationListener listener) {
        super(account, context);
        mListener = listener;
    }

    /**
     * Do the operation
     */
    @Override
    public void doOperation() {
        mApi.getPositions(new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                WebEOCResponse result = (WebEOCResponse) response;
                if (result.isWasSuccess()) {
                    try {
                        // The result must parse as a JSON array. Each element is read with
                        // getString and wrapped in a Position, in server order. An empty array
                        // gives an empty list on onSuccess.
                        JSONArray jsonPositions = new JSONArray(result.getResult());
                        List<Position> positions = new ArrayList<>();
                        for (int i = 0; i < jsonPositions.length(); i++) {
                            Position position = new Position(jsonPositions.getString(i));
                            positions.add(position);
                        }
                        mListener.onSuccess(positions);
                    } catch (JSONException e) {
                        // A body that does not parse is logged and its parser message goes to
                        // onError.
                        Log.e("Settings:PositionResult", e.toString());
                        mListener.onError(e.getLocalizedMessage());
                    }
                } else {
                    mListener.onError(result.getErrorMessage());
                }
            }

            // The transport error text is dropped and replaced with a fixed localized connection
            // message.
            @Override
            public void onError(String errorMessage) {
                String mess = mContext.getString(R.string.a_connection_could_not_be_made_to_the_instance);
                mListener.onError(mess);
            }
        });
    }
}
