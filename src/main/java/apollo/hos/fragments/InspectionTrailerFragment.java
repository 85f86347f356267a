/*
 * Shows the trailer part of the inspection report held in InspectionActivity.report as a
 * RecyclerView list and lets the driver edit a remark on each inspection point. onViewCreated
 * builds the adapter over the report's trailer data, which is first created and filled with
 * fillForUSA when absent, and onResume then loads the report's trailer elements into it. updateAll
 * applies the static ALL_CHECKED flag to every element and reloads the list. The adapter calls
 * back OnChangedItemRemark, which opens a dialog whose OK stores the trimmed text on the point and
 * refreshes the list. The adapter is kept in a static field, so updateAll and the dialog's OK need
 * setupRecyclerView to have run and onDestroyView not yet.
 */
package apollo.hos.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apollo.hos.InspectionActivity;
import apollo.hos.R;
import apollo.hos.adapters.InspectionElementAdapter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import interfaces.IUpdateItemInspectionPointRemark;

import java.util.ArrayList;
import java.util.List;

import modelClasses.dvir.InspectionElement;
import modelClasses.dvir.InspectionPoint;
import modelClasses.dvir.TrailerInspectionData;

import utils.MyApplication;
import utils.MySingleton;

public class InspectionTrailerFragment extends Fragment implements IUpdateItemInspectionPointRemark {

    private RecyclerView recyclerView;

    /**
     * Static flag shared by all instances and read only by updateAll, which passes it to each
     * element's selectAll, so callers set it before calling updateAll.
     */
    public static boolean ALL_CHECKED = false;
    /**
     * Static so that updateAll can reach it without an instance. It holds the adapter from the
     * most recent setupRecyclerView, and is null before that has run and after onDestroyView.
     */
    private static InspectionElementAdapter inspectionElementAdapter;

    /**
     * Replaces the adapter's contents with the report's current trailer elements. It runs from
     * onResume, after onViewCreated has already set the adapter.
     */
    private void markCheckbox() {
        List<InspectionElement> inspectionElementList = InspectionActivity.report.getTrailerInspectionDataElements();
        inspectionElementAdapter.setElements(inspectionElementList);
    }

    /**
     * Takes no arguments, since the fragment reads its data from the shared report rather than
     * from a Bundle.
     */
    public static Fragment newInstance() {
        return new InspectionTrailerFragment();
    }

    /**
     * The adapter starts with an empty list and gets its elements in onResume. The fragment passes
     * itself as the remark listener, and the divider follows the layout manager's orientation.
     */
    private void setupRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(MyApplication.GetAppContext(), llm.getOrientation());
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(dividerItemDecoration);
        inspectionElementAdapter = new InspectionElementAdapter(new ArrayList<>(), setupTrailerInspectionData(), this);
        recyclerView.setAdapter(inspectionElementAdapter);
    }

    /**
     * Creates the trailer data lazily on the shared report. The first call stores a new object
     * filled by fillForUSA, and later calls find it and return that same object, so repeated calls
     * change nothing.
     */
    private TrailerInspectionData setupTrailerInspectionData() {
        if (InspectionActivity.report.getTrailerInspectionData() == null) {
            TrailerInspectionData trailerInspectionData = new TrailerInspectionData();
            trailerInspectionData.fillForUSA();
            InspectionActivity.report.setTrailerInspectionData(trailerInspectionData);
        }

        return InspectionActivity.report.getTrailerInspectionData();
    }

    /**
     * Static so it can be called without a fragment reference. It sets every trailer element's
     * selection to ALL_CHECKED, then hands the same list to the adapter so the rows redraw.
     */
    public static void updateAll() {
        List<InspectionElement> inspectionElementList = InspectionActivity.report.getTrailerInspectionDataElements();
        for (InspectionElement inspectionElement : inspectionElementList) {
            inspectionElement.selectAll(ALL_CHECKED);
        }
        inspectionElementAdapter.setElements(inspectionElementList);
    }

    /**
     * Ignores null items and negative positions. Any exception thrown while the dialog is shown is
     * swallowed here.
     */
    @Override
    public void OnChangedItemRemark(InspectionPoint item, int position) {
        if (item != null && position >= 0) {
            try {
                ShowDialogForRemark(item, position);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Does nothing when the fragment has no activity. If the host is not an InspectionActivity,
     * the cast throws, and the message is logged to Crashlytics.
     */
    public void ShowDialogForRemark(final InspectionPoint item, int position) {
        try {
            InspectionActivity activity = (InspectionActivity) getActivity();
            if (activity != null) {
                LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The root is null because the inflated view becomes the dialog's content instead
                // of joining a parent.
                @SuppressLint("InflateParams") View promptsView = li.inflate(R.layout.custom_remark_dvir, null, false);

                final EditText etTextAreaReason = promptsView.findViewById(R.id.etReasonTextArea);

                if(MySingleton.getInstance().isNightModeEnabled()){
                    etTextAreaReason.setBackgroundColor(Color.TRANSPARENT);
                }

                etTextAreaReason.setText(item.getRemark());
                // Puts the cursor after the existing remark so typing appends to it.
                etTextAreaReason.setSelection(etTextAreaReason.getText().length());

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.remark);
                builder.setMessage(R.string.text_description_remark);

                // The back key and taps outside do not close the dialog, so only OK or Cancel ends
                // it.
                builder.setCancelable(false);
                builder.setView(promptsView);
                builder.setPositiveButton(activity.getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Leading and trailing spaces are dropped, so a whitespace-only
                                // entry saves an empty remark. Cancel leaves the point's remark as
                                // it was.
                                String remark = etTextAreaReason.getText().toString().trim();
                                item.setRemark(remark);

                                // Goes through the static field, so it refreshes whichever adapter
                                // is current when OK is pressed.
                                inspectionElementAdapter.notifyDataSetChanged();
                            }
                        }
                );

                builder.setNegativeButton(activity.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }
                );

                builder.show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inspection_trailer, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static adapter would outlive this view. Detaching and dropping it lets the
        // RecyclerView, this fragment and its activity be released; onViewCreated makes a new one.
        if (recyclerView != null) recyclerView.setAdapter(null);
        inspectionElementAdapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        markCheckbox();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupRecyclerView(view);
        // setupRecyclerView has already created the data, so this call finds it and returns
        // without change.
        setupTrailerInspectionData();
    }
}
