package com.zenvalor.gpca2021.ui;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.ModelSession;

/**
 * The user's own agenda: the sessions the user attends, one page per date, with the extras of
 * AgendaActivity (HomeFragment's tile and MyFavouriteTabsActivity open it; the latter gives no
 * headerName).
 */
public class MyAgendaActivity extends AgendaActivity {

    @Override
    protected String fromWhere() {
        return ModelSession.FROM_MY_AGENDA;
    }

    @Override
    protected String headerTitle() {
        return headerName.isEmpty() ? getString(R.string.agenda_my_agenda) : headerName;
    }
}
