/*
 * Keeps an ArrayList of items for a RecyclerView and acts as both the click listener and the HTTP
 * listener of its subclasses. Subclasses bind rows from getItem, tag views with items and route
 * clicks to onClick. Requests they send with callback report back here: errors become a toast, and
 * successful bodies are checked for the re-login code. None of the list mutators notify the
 * RecyclerView, so callers must trigger the refresh themselves.
 */
package com.beltaren.qualitylife.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.net.http.HttpResponse;
import com.net.http.HttpHandler;
import com.net.http.HttpListener;
import com.beltaren.qualitylife.activity.LoginActivityV2;
import com.beltaren.qualitylife.model.BaseRsp;
import com.beltaren.qualitylife.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for RecyclerView adapters backed by a list of T. The adapter is its own click listener and
 * HTTP response listener, so subclasses pass `callback` to requests and their responses come back
 * to onRequestSuccess.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<VH> implements View.OnClickListener, HttpListener {

    /**
     * Built with this adapter, so responses to requests that pass it arrive in the onRequest
     * methods below.
     */
    protected HttpHandler callback = new HttpHandler(this);

    protected Context context;
    protected LayoutInflater inflater;
    protected ArrayList<T> items;

    protected OnItemClickListener itemClickListener;

    public BaseRecyclerAdapter(Context c) {
        context = c;
        inflater = LayoutInflater.from(c);
        items = new ArrayList<T>();
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final long getItemId(int position) {
        hasStableIds();
        // The id is the item's hashCode, so items with equal hashCodes share an id.
        return getItem(position).hashCode();
    }

    public final T setItem(int index, T object) {
        return items.set(index, object);
    }

    public final void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public final boolean addItem(T item) {
        return items.add(item);
    }

    public final boolean addItems(List<T> list) {
        return items.addAll(list);
    }

    public final T getItem(int position) {
        // Positions at or past the end give null instead of throwing; negative positions still
        // reach ArrayList.get and throw.
        return position < getItemCount() ? items.get(position) : null;
    }

    @Override
    public final void onRequestFinished(HttpResponse resp) {

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public final void onRequestError(HttpResponse resp) {
        AppUtils.showToast(context, new String(resp.getBody()));
    }

    @Override
    public final void onRequestSuccess(HttpResponse resp) {
        // Final, so subclasses cannot parse their own responses here; any parse failure or null
        // result is printed and ignored.
        try {
            BaseRsp rsp = JSON.parseObject(resp.getBody(), BaseRsp.class);
            // Retcode 1005: the user has to log in again
            if (rsp.getRetcode() == 1005) {
                context.startActivity(new Intent(context,
                        LoginActivityV2.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void clearItems() {
        items.clear();
    }
}
