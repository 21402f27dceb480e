/*
 * Builds both pager pages from one layout, an encrypt page and a decrypt page, and picks each
 * page's button label and text source by its section number. Every page registers itself in a
 * static list at slot section-1, both in newInstance and in onCreate, because the pager can
 * recreate pages without calling newInstance. The text box trades its contents with
 * EnigmaActivity's static fields when focus changes. The action button calls cifrar or descifrar
 * and then switches to the other tab.
 */
package com.rb.enigma.ui.main;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;
import com.rb.enigma.EnigmaActivity;
import com.rb.enigma.R;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * A placeholder fragment containing a simple view.
 */
public class PlaceholderFragment extends Fragment {
    private static String TAG = "PlaceholderFragment";
    private static final String ARG_SECTION_NUMBER = "section_number";

    private PageViewModel pageViewModel;

    /**
     * idx is the section minus one and index is the 1-based section; both keep these defaults when
     * the system restores the fragment through its no-argument constructor.
     */
    private int idx = -2;
    private int index = -1;
    /**
     * Shared by all instances; slot section-1 holds the latest fragment for that section, and
     * padding in onCreate can leave slots null.
     */
    private static List<PlaceholderFragment> fragmentList = new ArrayList<>();

    public static PlaceholderFragment newInstance(int index) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        fragment.setIndex(index);
        fragment.setIdx(index-1);
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);

        // Example: with an empty list, index 1 appends at slot 0 and then index 2 appends at slot
        // 1; a later index 1 replaces slot 0.
        if (fragmentList.size()==index-1) {
            fragmentList.add(fragment);
        } else if (fragmentList.size()>index-1) {
            fragmentList.set(index-1, fragment);
        } else if (fragmentList.size()<index-1) {
            fragmentList.add(fragment);
        }

        return fragment;
    }

    /**
     * Returns null only when the list is empty; otherwise idx must be below the list size or
     * List.get throws, and the slot may hold null.
     */
    public static PlaceholderFragment getPlaceHolderFragment(int idx) {
        PlaceholderFragment fragment = null;
        if (fragmentList.size()>0) {
            fragment = fragmentList.get(idx);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageViewModel = ViewModelProviders.of(this).get(PageViewModel.class);
        int index = 1;
        if (getArguments() != null) {
            index = getArguments().getInt(ARG_SECTION_NUMBER);
        }
        pageViewModel.setIndex(index);

        // o ViewPager restaura os fragments (rotação) sem passar por newInstance
        while (fragmentList.size() < index) {
            fragmentList.add(null);
        }
        // The null padding makes this set legal: restoring section 2 into an empty list gives
        // [null, this].
        fragmentList.set(index - 1, this);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_enigma, container, false);

        // This reads the field that newInstance sets, not the arguments, so a restored fragment
        // sees -1 and neither branch below runs; its tags are then set only by the view model
        // observer.
        int index = getIndex();

        root.setTag(index);

        final TextView textView = root.findViewById(R.id.section_label);
        final Button btGo = root.findViewById(R.id.btGo);
        final ImageButton btLimpiar = root.findViewById(R.id.ibtLimpiar);
        final ImageButton btCopiar = root.findViewById(R.id.ibtCopiar);
        final ImageButton btPegar = root.findViewById(R.id.ibtPegar);
        final EditText txtActual = root.findViewById(R.id.txtContent);

        if (index==1) {
            btGo.setText(R.string.text_button_crypt);
            btGo.setTag(index);
            // The text box tag is the string "1" or "2" and the button tag is an Integer; the
            // focus listener compares strings and the click handler parses toString, so each form
            // must stay as it is.
            txtActual.setTag("1");
        }

        if (index==2) {
            btGo.setText(R.string.text_button_decrypt);
            btGo.setTag(index);
            txtActual.setTag("2");
        }

        // Gaining focus loads this page's shared text and losing focus stores the edited text
        // back, so the two pages exchange text only through EnigmaActivity's static fields.
        txtActual.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if ("1".equals(txtActual.getTag())) {
                        txtActual.setText(EnigmaActivity.getTextoPlano());
                    }
                    if ("2".equals(txtActual.getTag())) {
                        txtActual.setText(EnigmaActivity.getTextoCifrado());
                    }
                }
                else {
                    if ("1".equals(txtActual.getTag())) {
                        EnigmaActivity.setTextoPlano(txtActual.getText().toString());
                    }
                    if ("2".equals(txtActual.getTag())) {
                        EnigmaActivity.setTextoCifrado(txtActual.getText().toString());
                    }
                }
            }
        });

        btGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag must already be set, either by the branches above or by the observer, or
                // this line throws.
                int section = Integer.parseInt(v.getTag().toString());
                int position = section-1;
                if (section==1) {
                    String textoPlano = txtActual.getText().toString();
                    String textoCifrado = "";
                    try {
                        // cifrar stores the plain text and its result in EnigmaActivity, and the
                        // decrypt page shows that result when it next loads or gains focus; a
                        // returned "Encrypt Error" is reported by toast as a failure.
                        textoCifrado = EnigmaActivity.cifrar(textoPlano);
                        if (textoCifrado.equals("Encrypt Error")) {
                            Toast.makeText(getContext(), textoCifrado, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), R.string.msg_texto_cifrado, Toast.LENGTH_SHORT).show();
                        }
                    } catch (UnsupportedEncodingException e) {
                        // The exception text only reaches the log below; no toast is shown and the
                        // shared fields do not get it.
                        textoCifrado = "UnsupportedEncodingException :: "+e.getMessage();
                    } catch (NoSuchAlgorithmException e) {
                        textoCifrado = "NoSuchAlgorithmException :: "+e.getMessage();
                    }
                    Log.d(TAG, "textoCifrado :: "+textoCifrado);

                    // The fragment is looked up only to reach the activity, which then moves the
                    // pager to page 1, the decrypt page.
                    PlaceholderFragment ph = getPlaceHolderFragment(position);
                    if (ph!=null) {
                        EnigmaActivity enigmaActivity = (EnigmaActivity) ph.getActivity();
                        if (enigmaActivity != null) {
                            enigmaActivity.setTabActive(1);
                        }
                    }
                }
                if (section==2) {
                    String textoCifrado = txtActual.getText().toString();
                    String textoPlano = "";
                    try {
                        textoPlano = EnigmaActivity.descifrar(textoCifrado);
                        // This mirrors the encrypt branch: a returned "Decrypt Error" is shown as
                        // a toast, and the pager then moves back to page 0.
                        if (textoPlano.equals("Decrypt Error")) {
                            Toast.makeText(getContext(), textoPlano, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), R.string.msg_texto_descifrado, Toast.LENGTH_SHORT).show();
                        }
                    } catch (UnsupportedEncodingException e) {
                        textoPlano = "UnsupportedEncodingException :: "+e.getMessage();
                    } catch (NoSuchAlgorithmException e) {
                        textoPlano = "NoSuchAlgorithmException :: "+e.getMessage();
                    }

                    Log.d(TAG, "textoPlano :: "+textoPlano);
                    PlaceholderFragment ph = getPlaceHolderFragment(position);
                    if (ph!=null) {
                        EnigmaActivity enigmaActivity = (EnigmaActivity) ph.getActivity();
                        if (enigmaActivity!=null) {
                            enigmaActivity.setTabActive(0);
                        }
                    }
                }
            }
        });

        btLimpiar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtActual.setText("");
            }
        });

        btCopiar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("simple text", txtActual.getText());
                clipboard.setPrimaryClip(clip);

                Snackbar.make(v, PlaceholderFragment.this.getText(R.string.msg_texto_copiado), Snackbar.LENGTH_SHORT).show();
            }
        });

        btPegar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipDescription description = clipboard.getPrimaryClipDescription();
                // Reading goes ahead only when the primary clip is plain text; item 0 is read
                // directly, and an item with no text leaves the box as it is.
                if (description != null && description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    ClipData clip = clipboard.getPrimaryClip();
                    ClipData.Item item = clip.getItemAt(0);
                    CharSequence texto = item.getText();
                    if (texto!=null) {
                        txtActual.setText(texto.toString());
                    }
                }
            }
        });

        // Observed with the fragment as lifecycle owner; a value of "1" or "2" resets both tags
        // and the label and replaces the box contents with the matching shared field.
        pageViewModel.getText().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                textView.setText(s);
                if ("1".equals(s)) {
                    btGo.setTag(Integer.parseInt(s));
                    btGo.setText(R.string.text_button_crypt);
                    txtActual.setTag(s);
                    txtActual.setText(EnigmaActivity.getTextoPlano());
                }
                if ("2".equals(s)) {
                    btGo.setTag(Integer.parseInt(s));
                    btGo.setText(R.string.text_button_decrypt);
                    txtActual.setTag(s);
                    txtActual.setText(EnigmaActivity.getTextoCifrado());
                }
            }
        });
        return root;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    /**
     * Returns the 1-based section set by newInstance, or -1 for a fragment the system restored by
     * itself.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
