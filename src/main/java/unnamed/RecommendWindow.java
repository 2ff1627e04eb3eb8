/*
 * Screen that collects a phone number and a nickname and sends them with
 * MessageBuilder.buildRecommendMessage, using an MIDP Form rather than the canvas window it
 * extends. The constructor builds the form and makes it current at once. commandAction validates
 * the number, sends through the ClientConnection when both inputs pass, and answers every press of
 * the recommend command with an alert that returns to the form. The back command closes the window
 * and restores the screen that was current at construction.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import module.LoginScreen;

public final class RecommendWindow extends Window implements CommandListener {
    private Form recommendForm;
    private TextField nicknameField;
    private TextField phoneField;
    private Command recommendCommand;
    private Command backCommand;
    private Displayable previousScreen;
    private ClientConnection displayHost;

    public RecommendWindow(ClientConnection displayHost) {
        super("Đề nghị");
        this.name = "RecommendWindow";
        this.title = title;
        this.displayHost = displayHost;
        // Captured before the form is shown, so Back can restore it.
        this.previousScreen = displayHost.getDisplay().getCurrent();
        this.recommendCommand = new Command("Đề nghị", Command.OK, 0);
        this.backCommand = new Command("Trở lại", Command.BACK, 1);

        this.recommendForm = new Form("Đề nghị");
        this.recommendForm.append(LoginScreen.sessionToken);
        // The nickname allows 6 characters of any input; the phone field allows 14 and uses
        // constraint 3, TextField.PHONENUMBER.
        this.nicknameField = new TextField("Nickname:", "", 6, 0);
        this.phoneField = new TextField("Điện thoại:", "", 14, 3); 
        this.recommendForm.append(this.phoneField);
        this.recommendForm.append(this.nicknameField);
        this.recommendForm.addCommand(this.recommendCommand);
        this.recommendForm.addCommand(this.backCommand);
        this.recommendForm.setCommandListener(this);

        // Showing the form from the constructor means creating the window is enough to display it.
        displayHost.getDisplay().setCurrent(this.recommendForm);
    }

    public final void commandAction(final Command command, final Displayable display) {
        if (display == this.recommendForm) {
            if (command == this.recommendCommand) {
                String nickname = this.nicknameField.getString();
                String phone = this.phoneField.getString().trim();
                String phoneNumber = phone;
                // accepts an 11-digit number starting with 1, optionally prefixed by 086
                if (phone != null) {
                    // Worked cases: "08613812345678" has 14 characters and the right prefix, so it
                    // becomes "13812345678" and passes. A 12-character number with the prefix
                    // drops to 9 characters and fails, and anything shorter than 11 characters
                    // fails at once.
                    if (phoneNumber.length() >= 11) {
                        char[] nums = phoneNumber.toCharArray();
                        if (nums.length > 11) {
                            if (nums[0] != '0' || nums[1] != '8' || nums[2] != '6') {
                                phoneNumber = null;
                            } else {
                                phoneNumber = phoneNumber.substring(3);
                                nums = phoneNumber.toCharArray();
                            }
                        }
                        if (nums.length == 11 && nums[0] == '1') {
                            for (int i = 1; i < nums.length; i++) {
                                if (nums[i] < '0' || nums[i] > '9') {
                                    phoneNumber = null;
                                    break;
                                }
                            }
                        } else {
                            phoneNumber = null;
                        }
                    } else {
                        phoneNumber = null;
                    }
                }
                
                final Alert alert = new Alert("\u0110\u01b0\u1ee3c gi\u1edbi thi\u1ec7u mi\u1ec5n ph\u00ed SMS");
                // Only a valid number with a non-empty nickname is sent, and the normalized number
                // is written back to the field. An empty nickname always gives the nickname alert,
                // whatever the number.
                if (phoneNumber != null && nickname.length() > 0) {
                    this.phoneField.setString(phoneNumber);
                    final Message message = MessageBuilder.buildRecommendMessage(phoneNumber, nickname);
                    this.displayHost.send(message, false);
                    alert.setString("Ch\u01a1\u0300 gi\u00e2y la\u0301t (J.B)....");
                } else if (nickname.length() > 0) {
                    alert.setString("\u0110T b\u00e1o l\u1ed7i s\u1ed1, ha\u0303y nh\u1eadp l\u1ea1i");
                } else {
                    alert.setString("Ha\u0303y nh\u1eadp nickname b\u1ea1n be\u0300");
                }
                // -2 is Alert.FOREVER, so the alert stays until dismissed and then returns to the
                // form.
                alert.setTimeout(-2);
                this.displayHost.getDisplay().setCurrent(alert, this.recommendForm);
                
            } else if (command == this.backCommand) {
                this.close();
                this.displayHost.getDisplay().setCurrent(this.previousScreen);
            }
            
        }
    }

    /**
     * Shows a modal alert over the form with the given title and text; it returns to the form when
     * dismissed.
     */
    public final void showAlert(final String title, final String message) {
        final Alert alert = new Alert(title);
        alert.setString(message);
        alert.setTimeout(-2);
        this.displayHost.getDisplay().setCurrent(alert, this.recommendForm);
    }
}
