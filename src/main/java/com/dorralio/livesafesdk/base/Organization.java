package com.dorralio.livesafesdk.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.organization.OrganizationCustomization;
import com.dorralio.livesafesdk.tip.TipType;
import com.dorralio.livesafesdk.utils.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The organization the user reports to (GET organizations/{id}, read by OrganizationDeSerializer):
 * its id and name, the cartel (parent organization) it belongs to, its tip types and its
 * customization texts. The current one is kept in the SDK prefs.
 */
public final class Organization {
    private static final String PREFS_ORGANIZATION = "organization";

    private long id;
    private String name;
    private Cartel cartel;
    private List<TipType> tipTypes = new ArrayList<>();
    private OrganizationCustomization customization;

    public Organization(long id, String name, Cartel cartel, List<TipType> tipTypes,
                        OrganizationCustomization customization) {
        this.id = id;
        this.name = name;
        this.cartel = cartel;
        this.tipTypes = tipTypes == null ? new ArrayList<TipType>() : tipTypes;
        this.customization = customization == null ? new OrganizationCustomization() : customization;
    }

    public static final class Cartel {
        private final int id;
        private final String name;

        public Cartel(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Cartel getCartel() {
        return cartel;
    }

    /**
     * The types shown to the user: those marked visible.
     */
    public List<TipType> getTipTypes() {
        List<TipType> visible = new ArrayList<>();
        for (TipType type : tipTypes) {
            if (type.isVisible()) {
                visible.add(type);
            }
        }
        return visible;
    }

    public List<TipType> getAllTipTypes() {
        return tipTypes;
    }

    public OrganizationCustomization getCustomization() {
        return customization;
    }

    /**
     * The tip type's chat text when it has one, else the organization's.
     */
    public String getCustomChatText(String tipTypeChatText) {
        if (!TextUtils.isEmpty(tipTypeChatText)) {
            return tipTypeChatText;
        }
        return customization.getChatText();
    }

    /**
     * Hint of the tip description field: the type's hint, else the organization's, else the
     * default hint.
     */
    public String getCustomHintText(Context context, TipType type) {
        if (type != null && !TextUtils.isEmpty(type.getHintText())) {
            return type.getHintText();
        }
        if (!TextUtils.isEmpty(customization.getHintText())) {
            return customization.getHintText();
        }
        return context.getString(R.string.default_tip_hint_text);
    }

    /**
     * null when none is saved.
     */
    public static Organization getSavedOrg(Context context) {
        String json = Prefs.with(context).read(PREFS_ORGANIZATION, null);
        return json == null ? null : new Gson().fromJson(json, Organization.class);
    }

    public static void saveOrg(Context context, Organization organization) {
        Prefs.with(context).write(PREFS_ORGANIZATION, new Gson().toJson(organization));
    }
}
