/*
 * Header icon that shows the logged-in account's user name as one bold grey text node, shortened
 * by SystemUtil.shortString with a limit of 9, in a box of preferred width 78. Its hover handlers
 * and dropdown opener do nothing and it builds no contents, so it only displays the name.
 */
package com.galraren.dynamic.card.ui.main.dropdown.header;

import com.galraren.dynamic.card.bean.LoginAccount;
import com.galraren.dynamic.card.common.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.text.Text;

public class UserNameIcon extends ParentIcon {
	public UserNameIcon(Node superNode, Node parentNode, LoginAccount loginAccount) {
		super(superNode, parentNode, loginAccount);
		this.setPrefWidth(78);
	}

	@Override
	public void hoverOut() {
		
	}

	@Override
	public void hoverIn() {
		
	}


	@Override
	public List<Node> buildNode() {
		List<Node> texts = new ArrayList<Node>();
		Text text = new Text();
		text.setText(SystemUtil.shortString(this.loginAccount.getUserName(), 9));
		text.setLayoutX(14);
		text.setLayoutY(20);
		text.setStyle("-fx-font-family: 'Microsoft YaHei';-fx-fill:#727783;-fx-font-weight:bold");
		texts.add(text);
		return texts;
	}

	@Override
	public Node buildContents(Double width) {
		return null;
	}

	@Override
	public void openDropDown(Double locationX, Double locationY) {
		
	}
}
