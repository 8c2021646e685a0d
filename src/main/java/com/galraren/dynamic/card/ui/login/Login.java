/*
 * Builds and runs the borderless, transparent login window from an FXML layout, filling its images
 * and icon glyphs and wiring its controls. start registers a tray icon and keeps it in a static
 * field so LoginTaskListener can remove it after a successful login. The user name and password
 * fields are also kept in static fields so setUserAndPassword can refill them from elsewhere.
 * Saved remember-password and auto-login parameters pre-fill the credentials and tick their boxes.
 * The login pane hands the live controls to LoginLoadingEvent, which runs the login away from the
 * UI thread, and dragging anywhere in the scene moves the window using the offset stored in x and
 * y.
 */
package com.galraren.dynamic.card.ui.login;

import com.galraren.dynamic.card.bean.ParametersType;
import com.galraren.dynamic.card.common.SystemUtil;
import com.galraren.dynamic.card.db.DBUtil;
import com.galraren.dynamic.card.ui.active.Active;
import com.galraren.dynamic.card.ui.login.progress.LoginLoadingEvent;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.IConfirm;
import com.galraren.dynamic.card.ui.uitool.SystemTrayIcon;
import com.galraren.dynamic.card.ui.uitool.ui.application.Applications;
import com.galraren.dynamic.card.ui.uitool.webfont.FxmlUtil;
import com.galraren.dynamic.card.ui.uitool.webfont.WebFont;
import com.galraren.dynamic.card.ui.uitool.webfont.color.SimpleConfirmModal;
import com.galraren.dynamic.card.util.LoggerFactory;
import com.galraren.dynamic.card.util.Util;

import java.awt.SystemTray;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Logger;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.CheckBox;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class Login extends Applications {

	private static Logger logger = LoggerFactory.getLogger("ConfirmModal");

	private static CheckBox createCutOnDeskTop;

	private static CheckBox add2ApplicationList;

	/**
	 * Null until start calls setUserName, so getUserName and setUserAndPassword must not be used
	 * before the window has been built.
	 */
	private static TextField userName;

	private static PasswordField password;

	/**
	 * Pointer position inside the scene at the moment of a press, kept between the press and drag
	 * handlers so the window moves with the pointer instead of jumping to it.
	 */
	private double x;

	private double y;

	/**
	 * Published for LoginTaskListener, which removes this tray icon once login succeeds.
	 */
	private static SystemTrayIcon systemTrayIcons;

	/**
	 * Returns null until start has run, which is why LoginTaskListener checks for null before
	 * using it.
	 */
	public static SystemTrayIcon systemTrayIcon() {
		return systemTrayIcons;
	}

	public static boolean isCreateCutOnDeskTop() {
		return createCutOnDeskTop.isSelected();
	}

	public static boolean isAdd2ApplicationList() {
		return add2ApplicationList.isSelected();
	}

	/**
	 * Relies on start having stored both fields; if it has not, the getters return null and this
	 * throws.
	 */
	public static void setUserAndPassword(String userName, String passWord) {
		getPassword().setText(passWord);
		getUserName().setText(userName);
	}

	public void start(final Stage stage) {
		SystemTrayIcon systemTrayIcon = new SystemTrayIcon("动态LED卡登录");
		// The tray icon is enabled before any loading, so the catch block below can remove it if
		// the layout fails to load.
		systemTrayIcon.enableTray(stage);
		systemTrayIcons = systemTrayIcon;
		try {
			// 设置widow style
			stage.initStyle(StageStyle.UNDECORATED);
			stage.initStyle(StageStyle.TRANSPARENT);
			logger.info("Loading the xml advanceConfirmModal.fxml");
			FXMLLoader fxmlLoader = new FXMLLoader(
					new URL(Util.getFXPath("fxml/install/login.fxml")));
			// 主界面
			Parent root = (Parent) fxmlLoader.load();
			// The scene is fixed at 752x555, slightly larger than the 750x550 background, and its
			// fill is cleared so that only the root's own painting is visible.
			Scene scene = new Scene(root, 752, 555, Color.TRANSPARENT);
			scene.setFill(null);
			stage.setScene(scene);
			logger.info("Loading the css : advancedConfirmModal.css ");
			scene.getStylesheets().add(
					new URL(Util.getFXPath("fxml/install/login.css"))
							.toExternalForm());

			// The icon is stretched to 100x150 with aspect ratio and smoothing both off.
			Image iconImage = new Image(
					Util.getFXPath("img/log.png"),
					100, 150, false, false);
			stage.getIcons().add(iconImage);

			// 设置背景
			Image image = new Image(new File(Util.getCurrentPath(),
					"config/img/login_bc.png").toURI().toString(), 750, 550,
					false, false);
			ImageView imageView = (ImageView) root.lookup("#loginView");
			imageView.setImage(image);

			// 登录图标
			Image loginImage = new Image(new File(Util.getCurrentPath(),
					"config/img/systemlogin.png").toURI().toString(), 200, 200,
					false, false);
			ImageView loginPicture = (ImageView) root.lookup("#loginPicture");
			loginPicture.setImage(loginImage);

			// This local shadows the static field; setUserName is what publishes it for the static
			// accessors.
			TextField userName = (TextField) root.lookup("#userName");
			userName.setPromptText("用户名");
			setUserName(userName);

			PasswordField password = (PasswordField) root.lookup("#password");
			setPassword(password);
			password.setPromptText("密   码");

			Text closeText = (Text) root.lookup("#closeText");
			// Each glyph takes its family from the icon font and its character from the named
			// icon, so both must use the same FontType.
			closeText.setFont(Font.font(WebFont.getWebFont(FontType.themify)
					.getFamily(), 20));
			closeText.setText(WebFont.getCharacter(FontType.themify, "ti-close"));

			Text minText = (Text) root.lookup("#minText");
			minText.setFont(Font.font(WebFont.getWebFont(FontType.themify)
					.getFamily(), 20));
			minText.setText(WebFont.getCharacter(FontType.themify, "ti-minus"));

			Text loginUserNameFont = (Text) root.lookup("#loginUserNameFont");
			loginUserNameFont.setFont(Font.font(WebFont.getWebFont(
					FontType.fontAwesome).getFamily(), 20));
			loginUserNameFont.setText(WebFont.getCharacter(
					FontType.fontAwesome, "fa-user-circle-o"));

			Text loginPasswordFont = (Text) root.lookup("#loginPasswordFont");
			loginPasswordFont.setFont(Font.font(WebFont.getWebFont(
					FontType.fontAwesome).getFamily(), 20));
			loginPasswordFont.setText(WebFont.getCharacter(
					FontType.fontAwesome, "fa-lock"));

			// 功能介绍
			Integer webFontSize = 64;
			Text fontOne = (Text) root.lookup("#fontOne");
			fontOne.setFont(Font.font(
					WebFont.getWebFont(FontType.fontAwesome).getFamily(),
					webFontSize));
			fontOne.setText(WebFont.getCharacter(FontType.fontAwesome,
					"fa-picture-o"));

			Text fontTwo = (Text) root.lookup("#fontTwo");
			fontTwo.setFont(Font.font(
					WebFont.getWebFont(FontType.fontAwesome).getFamily(),
					webFontSize));
			fontTwo.setText(WebFont.getCharacter(FontType.fontAwesome,
					"fa-database"));

			Text fontThree = (Text) root.lookup("#fontThree");
			fontThree.setFont(Font.font(
					WebFont.getWebFont(FontType.fontAwesome).getFamily(),
					webFontSize));
			fontThree.setText(WebFont.getCharacter(FontType.fontAwesome,
					"fa-id-card"));

			Text desOne = (Text) root.lookup("#desOne");
			desOne.setText("扁平风格");

			Text desTwo = (Text) root.lookup("#desTwo");
			desTwo.setText("实时动态");

			Text desThree = (Text) root.lookup("#desThree");
			desThree.setText("专业定制");

			Text activeNow = (Text) root.lookup("#activeNow");
			activeNow.setOnMouseClicked(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent event) {
					// Turning off implicit exit keeps the JavaFX runtime alive even if every
					// window is closed or hidden while the activation dialog is in use.
					Platform.setImplicitExit(false);
					Platform.runLater(new Runnable() {
						@Override
						public void run() {
							Active active = new Active();
							active.modal();
						}
					});
				}
			});
			
			Pane minPane = (Pane) root.lookup("#minPane");
			// Minimising hides the stage rather than iconifying it, because the undecorated window
			// has no system minimise; implicit exit is disabled first so hiding the only window
			// does not end the application.
			minPane.setOnMouseClicked(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent event) {
					Platform.setImplicitExit(false);
					Platform.runLater(new Runnable() {
						@Override
						public void run() {
							stage.hide();
						}
					});
				}
			});

			Pane closePane = (Pane) root.lookup("#closePane");
			closePane.setOnMouseClicked(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent event) {
					final SimpleConfirmModal simpleConfirmModal = new SimpleConfirmModal(
							"关闭程序", "确认退出登录程序吗 ?");
					// The first callback styles the dialog's title and buttons in teal and adds
					// hover listeners that lighten each button while the pointer is over it; the
					// second runs on confirmation and shuts everything down.
					simpleConfirmModal.modal(new IConfirm() {
						@Override
						public boolean core() {
							final Pane canclePane = simpleConfirmModal
									.getCanclePane();
							final Pane confirmPane = simpleConfirmModal
									.getConfirmPane();
							simpleConfirmModal.getTitlePane().setStyle(
									"-fx-background-color:#0E7783");
							canclePane
									.setStyle("-fx-background-color:#0E7783");
							confirmPane
									.setStyle("-fx-background-color:#0E7783");
							canclePane.hoverProperty().addListener(
									new InvalidationListener() {
										@Override
										public void invalidated(
												Observable observable) {
											if (canclePane.isHover()) {
												canclePane
														.setStyle("-fx-background-color:#3D8B90;");
											} else {
												canclePane
														.setStyle("-fx-background-color:#0E7783;");
											}
										}
									});
							confirmPane.hoverProperty().addListener(
									new InvalidationListener() {
										@Override
										public void invalidated(
												Observable observable) {
											if (confirmPane.isHover()) {
												confirmPane
														.setStyle("-fx-background-color:#3D8B90;");
											} else {
												confirmPane
														.setStyle("-fx-background-color:#0E7783;");
											}
										}
									});
							return true;
						}
					}, new IConfirm() {
						@Override
						public boolean core() {
							// The tray icon is removed explicitly before System.exit so no icon is
							// left in the system tray when the process ends.
							SystemTray.getSystemTray().remove(
									systemTrayIcon.geTrayIcon());
							SimpleConfirmModal.getStage().close();
							stage.close();
							System.exit(0);
							return true;
						}
					});
				}
			});

			CheckBox rememberPassword = (CheckBox) root
					.lookup("#rememberPassword");
			// A non-empty stored value, which LoginTaskListener saves as the user name, means the
			// option is on; both checks fill in the same credentials from SystemUtil.
			if (!FxmlUtil.isEmpty(DBUtil
					.obtainEnvParameters(ParametersType.REMEMBERPASSWORD))) {
				setUserAndPassword(SystemUtil.getUserName(),
						SystemUtil.getPassword());
				rememberPassword.setSelected(true);
			}

			CheckBox autoLogin = (CheckBox) root.lookup("#autoLogin");
			if (!FxmlUtil.isEmpty(DBUtil
					.obtainEnvParameters(ParametersType.AUTOLOGIN))) {
				setUserAndPassword(SystemUtil.getUserName(),
						SystemUtil.getPassword());
				autoLogin.setSelected(true);
			}

			Text loginReminder = (Text) root.lookup("#loginReminder");
			Pane loginBtnPane = (Pane) root.lookup("#loginBtnPane");
			// The handler gets the controls themselves rather than their text, so each click reads
			// whatever is typed at that moment.
			loginBtnPane.setOnMouseClicked(new LoginLoadingEvent(stage,
					userName, password, loginReminder, autoLogin,
					rememberPassword));

			stage.show();

			// 平移窗口
			scene.setOnMousePressed(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent m) {
					m.consume();
					x = m.getX();
					y = m.getY();
				}
			});
			scene.setOnMouseDragged(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent m) {
					m.consume();
					stage.setX(m.getScreenX() - x);
					stage.setY(m.getScreenY() - y);
				}
			});

		} catch (IOException e) {
			e.printStackTrace();
			SystemTray.getSystemTray().remove(systemTrayIcon.geTrayIcon());
			Platform.exit();
		}
	}

	public static TextField getUserName() {
		return userName;
	}

	public static void setUserName(TextField userNames) {
		userName = userNames;
	}

	public static PasswordField getPassword() {
		return password;
	}

	public static void setPassword(PasswordField passwords) {
		password = passwords;
	}

	public static void main(String[] args) {
		Application.launch(Login.class, args);
	}
}
