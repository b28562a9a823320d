package io.students.syouwan.fragment.question;

import androidx.fragment.app.Fragment;

/** Named by NewAskQuestionPresenter as a field type only; no presenter is ever handed one. */
public class QuestionFragment extends Fragment {
}
