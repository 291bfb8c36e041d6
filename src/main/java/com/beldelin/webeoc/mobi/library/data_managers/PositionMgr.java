package com.beldelin.webeoc.mobi.library.data_managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldelin.webeoc.mobi.library.data_objects.Position;
import com.beldelin.webeoc.mobi.library.database.MobiDBOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the positions selected for each account, keyed within an account by title.
 */
public class PositionMgr
{
    //Stores a position linked to the account it carries.
    static void addPosition(Position position, Context context)
    {
        SQLiteDatabase db = MobiDBOpenHelper.getInstance(context).getDb();
        ContentValues values = new ContentValues();
        values.put("TITLE", position.getTitle());
        values.put("ACCOUNT_ID", position.getAccountID());
        db.insert("Positions", null, values);
    }

    /* Adds all positions from a list of registration positions.
       Usually this list will have been pruned so that only new positions are in it.*/
    private static void addPositionsForAccount(long accountID, List<String> positions, Context context)
    {

        for (String pos : positions)
        {
            addPosition(new Position(accountID, pos), context);
        }

    }

    //Gets complete position objects for given account
    static List<Position> getPositionsByAccountID(long accountID, Context context)
    {
        List<Position> positions = new ArrayList<>();
        // accountID is a long, so it is inlined as a numeric literal.
        String selectQuery = "SELECT * FROM Positions WHERE ACCOUNT_ID = " + Long.toString(accountID);
        Cursor cursor = MobiDBOpenHelper.getInstance(context).getDb().rawQuery(selectQuery, null);

        if (cursor.moveToFirst())
        {
            do
            {
                Position position = new Position();
                position.setLocalID(cursor.getInt(cursor.getColumnIndex("_id")));
                position.setTitle(cursor.getString(cursor.getColumnIndex("TITLE")));
                position.setAccountID(cursor.getInt(cursor.getColumnIndex("ACCOUNT_ID")));
                positions.add(position);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return positions;
    }

    /**
     * Exact, case-sensitive title match; returns the first match, or null if none.
     */
    public static Position getPositionByAccountIDAndName(long accountID, String name, Context context)
    {
        List<Position> positions = getPositionsByAccountID(accountID, context);
        for (Position position : positions)
        {
            if (position.getTitle().equals(name))
                return position;
        }

        return null;
    }

    /**
     * Requires an existing row. On an empty cursor moveToFirst fails and the getInt reads below
     * throw.
     */
    public static Position getPosition(long positionID, Context context)
    {
        Position position = new Position();
        String[] columns = {"_id", "TITLE", "ACCOUNT_ID"};

        SQLiteDatabase db = MobiDBOpenHelper.getInstance(context).getDb();
        String where = "_id=?";
        String[] whereClauseArgs = new String[]{Long.toString(positionID)};

        Cursor cursor = db.query("Positions", columns, where, whereClauseArgs, null, null, null);
        cursor.moveToFirst();

        position.setLocalID(cursor.getInt(cursor.getColumnIndex("_id")));
        position.setAccountID(cursor.getInt(cursor.getColumnIndex("ACCOUNT_ID")));
        position.setTitle(cursor.getString(cursor.getColumnIndex("TITLE")));

        cursor.close();
        return position;
    }

    /* This is the core of the positions processing. It
    1. Gets the list of current saved positions for the given account.
    2. Deletes the positions that are no longer selected.
    3. Creates the new positions for the given account.*/
    static void updatePositionsForAccount(long accountID, List<Position> selectedPositions, Context context)
    {
        // Positions are matched by title. Kept titles keep their rows and _id values, so messages
        // that refer to them by POSITION_ID stay linked.
        List<String> selectedList = convertPositionsToStringList(selectedPositions);
        List<String> currPositions = convertPositionsToStringList(getPositionsByAccountID(accountID, context));

        // deleteList must be built before selectedList is pruned below. Otherwise still-selected
        // titles would end up in it. Example: current [A, B], selected [B, C] gives delete [A] and
        // add [C].
        List<String> deleteList = new ArrayList<>(currPositions);
        deleteList.removeAll(selectedList);
        deletePositions(accountID, deleteList, context);

        // selectedList is a fresh list from convertPositionsToStringList, so pruning it leaves the
        // caller's selectedPositions untouched.
        List<String> addList = selectedList;
        addList.removeAll(currPositions);
        addPositionsForAccount(accountID, addList, context);
    }


    //Deletes positions on the list that no longer appear after an update.
    private static void deletePositions(long accountID, List<String> positions, Context context)
    {
        // Slot 0 holds the account ID and slots 1..n hold the titles. Example: [A, B] gives
        // "ACCOUNT_ID =? AND ( TITLE =?  OR TITLE =?  );" with args [id, A, B].
        String[] args = new String[positions.size() + 1];

        //Only do this if there is something to delete.
        if (positions.size() != 0)
        {
            args[0] = Long.toString(accountID);
            //Builds a delete statement matching any of the given titles for the account
            String where = "ACCOUNT_ID =? AND ( ";

            for (int i = 0; i < positions.size(); i++)
            {
                args[i + 1] = positions.get(i);

                if (i == 0)
                    where += "TITLE =? ";
                else
                    where += " OR TITLE =? ";
            }

            where += " );";

            MobiDBOpenHelper.getInstance(context).getDb().delete(
                    "Positions",
                    where,
                    args);
        }
    }

    //Converts positions to String list
    private static List<String> convertPositionsToStringList(List<Position> positionList)
    {
        List<String> stringList = new ArrayList<>();

        for (Position pos : positionList)
        {
            stringList.add(pos.getTitle());
        }

        return stringList;
    }

    //Joins the position titles into a comma-separated string
    public static String getPositionsCSV(List<Position> positions)
    {
        // Example: titles [A, B, C] give "A, B, C"; an empty list gives "".
        String positionStr = "";
        for (int i = 0; i < positions.size(); i++)
        {
            if (i != 0)
                positionStr += ", " + positions.get(i).getTitle();
            else
                positionStr = positions.get(i).getTitle();
        }
        return positionStr;
    }
}
