package com.selvaria.holopix.print;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.apollographql.apollo.exception.ApolloNetworkException;
import com.selvaria.holopix.apollo.ApolloParserKotlin;
import com.selvaria.holopix.apollo.ApolloService;
import com.selvaria.holopix.apollo.ApolloUIThreadCallback;
import com.selvaria.holopix.model.Post;
import com.selvaria.holopix.print.payment.PrintsPaymentMethod;
import com.selvaria.holopix.prints.CreatePaymentIntentMutation;
import com.selvaria.holopix.prints.CreateSetupIntentMutation;
import com.selvaria.holopix.type.PaymentMethodInput;
import com.selvaria.holopix.util.NetworkState;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.SetupIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.SetupIntent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the prints shop, shared by the screens of one navigation graph (nav_print, or
 * nav_settings for the address book): the posts picked for printing, their sizes and quantities,
 * the cart, the customer's addresses and cards, the invoice, and the payment steps.
 */
public class PrintsViewModel extends AndroidViewModel {

    /**
     * Prices of one print of each size, in dollars.
     */
    private static final double PRICE_16X9 = 30.0;
    private static final double PRICE_8X45 = 20.0;

    /** Posts picked on the add-photo screen. */
    private final List<Post> mAddPhotoPostList = new ArrayList<>();
    /** Per post and size (key post id + size name), the prints being edited on the customize screen. */
    private final Map<String, PrintsModel> mCustomizePrintsModelList = new LinkedHashMap<>();
    /** The cart: the customized prints with a quantity, under the same keys. */
    private final Map<String, PrintsModel> mFinalCartPrintsModelList = new LinkedHashMap<>();

    private final List<PrintsAddress> mShippingAddressList = new ArrayList<>();
    private final List<PrintsPaymentMethod> mPaymentMethodList = new ArrayList<>();
    private PrintsAddress mDefaultAddress;
    private PrintsPaymentMethod mDefaultPaymentMethod;
    private PrintsAddress mCurrentSelectedAddress;
    private PrintsPaymentMethod mCurrentSelectedPaymentMethod;

    private Invoice mInvoice;
    private String mPaymentClientSecret;
    private String mSetupClientSecret;

    private boolean mNetworkRequestPending;
    private Exception mCurrentException;
    private boolean mEditAddress;
    private boolean mEditImage;

    private final MutableLiveData<NetworkState> mCustomerDataMutation = new MutableLiveData<>();
    private final MutableLiveData<NetworkState> mPaymentIntentMutation = new MutableLiveData<>();
    private final MutableLiveData<NetworkState> mSetupIntentMutation = new MutableLiveData<>();
    private final MutableLiveData<NetworkState> mPaymentMethodMutation = new MutableLiveData<>();
    private final MutableLiveData<SetupIntent> mSetupResultLiveData = new MutableLiveData<>();

    private final Stripe mStripe;

    public PrintsViewModel(@NonNull Application application) {
        super(application);
        mStripe = new Stripe(application);
    }

    public List<Post> getAddPhotoPostList() {
        return mAddPhotoPostList;
    }

    public Map<String, PrintsModel> getCustomizePrintsModelList() {
        return mCustomizePrintsModelList;
    }

    public Map<String, PrintsModel> getFinalCartPrintsModelList() {
        return mFinalCartPrintsModelList;
    }

    public double getPrice16x9() {
        return PRICE_16X9;
    }

    public double getPrice8x45() {
        return PRICE_8X45;
    }

    /**
     * Sum over the cart of quantity times the price of the print's size.
     */
    public double getTotalPrice() {
        double total = 0;
        for (PrintsModel printsModel : mFinalCartPrintsModelList.values()) {
            double price = printsModel.getPrintSize() == PrintSize.SIZE_16X9 ? PRICE_16X9 : PRICE_8X45;
            total += price * printsModel.getQuantity();
        }
        return total;
    }

    /**
     * The cart's posts become the add-photo selection, each post once.
     */
    public void refreshAddPhotoPostList() {
        mAddPhotoPostList.clear();
        for (PrintsModel printsModel : mFinalCartPrintsModelList.values()) {
            if (!containsPost(printsModel.getPost().getId())) {
                mAddPhotoPostList.add(printsModel.getPost());
            }
        }
    }

    /**
     * The cart's prints of the selected posts are copied into the customize list, so that their
     * quantities can be edited without touching the cart; entries already there stay.
     */
    public void refreshCustomizeCartList() {
        for (Map.Entry<String, PrintsModel> entry : mFinalCartPrintsModelList.entrySet()) {
            PrintsModel printsModel = entry.getValue();
            if (containsPost(printsModel.getPost().getId()) && !mCustomizePrintsModelList.containsKey(entry.getKey())) {
                mCustomizePrintsModelList.put(entry.getKey(), copy(printsModel));
            }
        }
    }

    /**
     * The cart becomes the customized prints that have a quantity.
     */
    public void refreshFinalCartList() {
        mFinalCartPrintsModelList.clear();
        for (Map.Entry<String, PrintsModel> entry : mCustomizePrintsModelList.entrySet()) {
            if (entry.getValue().getQuantity() > 0) {
                mFinalCartPrintsModelList.put(entry.getKey(), copy(entry.getValue()));
            }
        }
    }

    private boolean containsPost(String postId) {
        for (Post post : mAddPhotoPostList) {
            if (post.getId().equals(postId)) return true;
        }
        return false;
    }

    private static PrintsModel copy(PrintsModel printsModel) {
        return new PrintsModel(printsModel.getPost(), printsModel.getPrintSize(), printsModel.getQuantity(), printsModel.getOrientation());
    }

    public void setEditImage(boolean editImage) {
        mEditImage = editImage;
    }

    public List<PrintsAddress> getShippingAddressList() {
        return mShippingAddressList;
    }

    public List<PrintsPaymentMethod> getPaymentMethodList() {
        return mPaymentMethodList;
    }

    public PrintsAddress getDefaultAddress() {
        return mDefaultAddress;
    }

    public PrintsPaymentMethod getDefaultPaymentMethod() {
        return mDefaultPaymentMethod;
    }

    public PrintsAddress getCurrentSelectedAddress() {
        return mCurrentSelectedAddress;
    }

    public void setCurrentSelectedAddress(PrintsAddress currentSelectedAddress) {
        mCurrentSelectedAddress = currentSelectedAddress;
    }

    public PrintsPaymentMethod getCurrentSelectedPaymentMethod() {
        return mCurrentSelectedPaymentMethod;
    }

    public void setCurrentSelectedPaymentMethod(PrintsPaymentMethod currentSelectedPaymentMethod) {
        mCurrentSelectedPaymentMethod = currentSelectedPaymentMethod;
    }

    public Invoice getInvoice() {
        return mInvoice;
    }

    public boolean getNetworkRequestPending() {
        return mNetworkRequestPending;
    }

    public Exception getCurrentException() {
        return mCurrentException;
    }

    public void setCurrentException(Exception currentException) {
        mCurrentException = currentException;
    }

    public boolean getEditAddress() {
        return mEditAddress;
    }

    public void setEditAddress(boolean editAddress) {
        mEditAddress = editAddress;
    }

    public MutableLiveData<NetworkState> getCustomerDataMutation() {
        return mCustomerDataMutation;
    }

    public MutableLiveData<NetworkState> getPaymentIntentMutation() {
        return mPaymentIntentMutation;
    }

    public MutableLiveData<NetworkState> getSetupIntentMutation() {
        return mSetupIntentMutation;
    }

    public MutableLiveData<NetworkState> getPaymentMethodMutation() {
        return mPaymentMethodMutation;
    }

    public MutableLiveData<SetupIntent> getSetupResultLiveData() {
        return mSetupResultLiveData;
    }

    public Stripe getStripe() {
        return mStripe;
    }

    /**
     * Loads the customer's addresses and cards. A selection that no longer exists falls back to
     * the default.
     */
    public void getCustomerData() {
        start(mCustomerDataMutation);
        ApolloService.getCustomerData(getApplication(), new ApolloService.PrintsCustomerDataCallback() {
            @Override
            public void onLoadCustomerData(CustomerObjectResponse response) {
                mShippingAddressList.clear();
                if (response.getShippingAddresses() != null) mShippingAddressList.addAll(response.getShippingAddresses());
                mPaymentMethodList.clear();
                if (response.getPaymentMethods() != null) mPaymentMethodList.addAll(response.getPaymentMethods());
                mDefaultAddress = response.getDefaultAddress();
                mDefaultPaymentMethod = response.getDefaultPaymentMethod();
                mCurrentSelectedAddress = findAddress(mCurrentSelectedAddress, mDefaultAddress);
                mCurrentSelectedPaymentMethod = findPaymentMethod(mCurrentSelectedPaymentMethod, mDefaultPaymentMethod);
                finish(mCustomerDataMutation, NetworkState.SUCCESS);
            }

            @Override
            public void onNetworkError() {
                finish(mCustomerDataMutation, NetworkState.NETWORK_ERROR);
            }

            @Override
            public void onFailure(Exception exception) {
                mCurrentException = exception;
                finish(mCustomerDataMutation, NetworkState.ERROR);
            }
        });
    }

    private PrintsAddress findAddress(PrintsAddress selected, PrintsAddress fallback) {
        if (selected != null) {
            for (PrintsAddress address : mShippingAddressList) {
                if (address.getId().equals(selected.getId())) return address;
            }
        }
        return fallback;
    }

    private PrintsPaymentMethod findPaymentMethod(PrintsPaymentMethod selected, PrintsPaymentMethod fallback) {
        if (selected != null) {
            for (PrintsPaymentMethod paymentMethod : mPaymentMethodList) {
                if (paymentMethod.getId().equals(selected.getId())) return paymentMethod;
            }
        }
        return fallback;
    }

    public void addShippingAddress(PrintsAddress address) {
        start(mCustomerDataMutation);
        ApolloService.addShippingAddress(getApplication(), address, new StateCallback<>(mCustomerDataMutation));
    }

    public void updateShippingAddress(PrintsAddress address, String id) {
        start(mCustomerDataMutation);
        ApolloService.updateShippingAddress(getApplication(), address, id, new StateCallback<>(mCustomerDataMutation));
    }

    public void deleteShippingAddress(String id) {
        start(mCustomerDataMutation);
        ApolloService.deleteShippingAddress(getApplication(), id, new StateCallback<>(mCustomerDataMutation));
    }

    /**
     * Prices the cart for the selected address: the server answers with the invoice and the
     * secret the payment is confirmed with.
     */
    public void createPaymentIntent() {
        if (mCurrentSelectedAddress == null) return;
        start(mPaymentIntentMutation);
        ApolloService.createPaymentIntent(getApplication(), mFinalCartPrintsModelList, mCurrentSelectedAddress,
                new StateCallback<CreatePaymentIntentMutation.Data>(mPaymentIntentMutation) {
                    @Override
                    public void onApolloSuccess(Response<CreatePaymentIntentMutation.Data> response) {
                        CreatePaymentIntentMutation.CreatePaymentIntent paymentIntent = response.getData() == null ? null
                                : response.getData().createPaymentIntent();
                        if (paymentIntent != null) {
                            mPaymentClientSecret = paymentIntent.clientSecret();
                            mInvoice = ApolloParserKotlin.parseInvoice(paymentIntent.invoice().fragments().invoiceFragment());
                        }
                        super.onApolloSuccess(response);
                    }
                });
    }

    /**
     * Pays with the selected card; the outcome comes back to the fragment's onActivityResult.
     */
    public void confirmPayment(Fragment fragment) {
        mStripe.confirmPayment(fragment, ConfirmPaymentIntentParams.createWithPaymentMethodId(
                mCurrentSelectedPaymentMethod.getId(), mPaymentClientSecret));
    }

    /**
     * First step of adding a card: the server answers with the secret the card setup is
     * confirmed with.
     */
    public void createSetupIntent() {
        start(mSetupIntentMutation);
        ApolloService.createSetupIntent(getApplication(),
                new StateCallback<CreateSetupIntentMutation.Data>(mSetupIntentMutation) {
                    @Override
                    public void onApolloSuccess(Response<CreateSetupIntentMutation.Data> response) {
                        if (response.getData() != null && response.getData().createSetupIntent() != null) {
                            mSetupClientSecret = response.getData().createSetupIntent().clientSecret();
                        }
                        super.onApolloSuccess(response);
                    }
                });
    }

    /**
     * Second step: the card is set up against the setup intent; the outcome comes back to the
     * fragment's onActivityResult and then {@link #onSetupResult}.
     */
    public void createPaymentMethod(Fragment fragment, PaymentMethodCreateParams card) {
        mStripe.confirmSetupIntent(fragment, ConfirmSetupIntentParams.create(card, mSetupClientSecret));
    }

    public void onSetupResult(int requestCode, Intent data) {
        mStripe.onSetupResult(requestCode, data, new ApiResultCallback<SetupIntentResult>() {
            @Override
            public void onSuccess(SetupIntentResult result) {
                mSetupResultLiveData.setValue(result.getIntent());
            }

            @Override
            public void onError(Exception e) {
                mSetupResultLiveData.setValue(null);
            }
        });
    }

    public void setDefaultPaymentMethod(String paymentMethodId, boolean setDefault) {
        start(mPaymentMethodMutation);
        PaymentMethodInput input = PaymentMethodInput.builder().paymentMethodId(paymentMethodId).setDefault(setDefault).build();
        ApolloService.setDefaultPaymentMethod(getApplication(), input, new StateCallback<>(mPaymentMethodMutation));
    }

    public void detachPaymentMethod(String paymentMethodId) {
        start(mPaymentMethodMutation);
        ApolloService.detachPaymentMethod(getApplication(), paymentMethodId, new StateCallback<>(mPaymentMethodMutation));
    }

    /**
     * False when a saved card has the same last four digits and expiry.
     */
    public boolean validateUniqCard(Card card) {
        if (card == null) return false;
        for (PrintsPaymentMethod paymentMethod : mPaymentMethodList) {
            if (paymentMethod.getLast4().equals(card.getLast4())
                    && card.getExpMonth() != null && paymentMethod.getExpiryMonth() == card.getExpMonth()
                    && card.getExpYear() != null && paymentMethod.getExpiryYear() == card.getExpYear()) {
                return false;
            }
        }
        return true;
    }

    private void start(MutableLiveData<NetworkState> state) {
        mNetworkRequestPending = true;
        state.setValue(NetworkState.LOADING);
    }

    private void finish(MutableLiveData<NetworkState> state, NetworkState networkState) {
        mNetworkRequestPending = false;
        state.setValue(networkState);
    }

    /**
     * Reports a request's outcome on the given state: an offline failure as NETWORK_ERROR, any
     * other failure as ERROR with the exception kept in currentException.
     */
    private class StateCallback<T> extends ApolloUIThreadCallback<T> {
        private final MutableLiveData<NetworkState> mState;

        StateCallback(MutableLiveData<NetworkState> state) {
            mState = state;
        }

        @Override
        public String tag() {
            return "PrintsViewModel";
        }

        @Override
        public void onApolloSuccess(Response<T> response) {
            finish(mState, NetworkState.SUCCESS);
        }

        @Override
        public void onApolloFailure(ApolloException exception) {
            if (exception instanceof ApolloNetworkException) {
                finish(mState, NetworkState.NETWORK_ERROR);
            } else {
                mCurrentException = exception;
                finish(mState, NetworkState.ERROR);
            }
        }
    }
}
