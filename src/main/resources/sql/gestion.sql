-- Schema of the commercial program (Gestion): the tables of the company, in the database of the inspection
-- schemas. Run with the company schema first and the customer's inspection schema (the per-year root) second
-- in the search_path, e.g. for KD in 2024:
--   PGOPTIONS='-c search_path="KD_Gestion","KD_2024"' psql -h 127.0.0.1 -U postgres -d Controle -v ON_ERROR_STOP=1 -f gestion.sql
-- The tables are created in the company schema; the names of inspection tables (MISSION, DOSSIER, SITE, CONTACT,
-- VERIFICATEUR, SERVICE, ADRESSE, the shared CLIENT) resolve to the inspection schema, which must already exist.
-- Every table: "ID" serial key, "ARCHIVE" (> 0 = archived), row ID 1 = undefined row (foreign keys holding 1
-- mean "none"; its values are the defaults of a new row). Amounts are bigint cents.

-- months: ID = Calendar month + 2 (2 = January ... 13 = December), 1 = none
CREATE TABLE "MOIS" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "NOM" varchar
);
INSERT INTO "MOIS" ("ID") VALUES (1);
INSERT INTO "MOIS" ("ID", "NOM") VALUES (2, 'Janvier'), (3, 'Février'), (4, 'Mars'), (5, 'Avril'), (6, 'Mai'), (7, 'Juin'),
    (8, 'Juillet'), (9, 'Août'), (10, 'Septembre'), (11, 'Octobre'), (12, 'Novembre'), (13, 'Décembre');
SELECT setval(pg_get_serial_sequence('"MOIS"', 'ID'), 13);

-- states of a report: the code raises states below 3 to 3 (visited) and sets 4 (handed in)
CREATE TABLE "ETAT_RAPPORT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "NOM" varchar
);
INSERT INTO "ETAT_RAPPORT" ("ID") VALUES (1);
INSERT INTO "ETAT_RAPPORT" ("ID", "NOM") VALUES (2, 'À visiter'), (3, 'Visité'), (4, 'Rendu');
SELECT setval(pg_get_serial_sequence('"ETAT_RAPPORT"', 'ID'), 4);

CREATE TABLE "PERIODICITE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "NOM" varchar,
    "NB_MOIS" integer NOT NULL DEFAULT 0,
    "NB_ANNEE" integer NOT NULL DEFAULT 0
);
INSERT INTO "PERIODICITE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"PERIODICITE"', 'ID'), 1);

CREATE TABLE "COMMERCIAL" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "NOM" varchar,
    "PRENOM" varchar
);
INSERT INTO "COMMERCIAL" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"COMMERCIAL"', 'ID'), 1);

CREATE TABLE "POLE_PRODUIT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "CODE" varchar,
    "NOM" varchar
);
INSERT INTO "POLE_PRODUIT" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"POLE_PRODUIT"', 'ID'), 1);

-- the banks of a pôle, with or without factoring (AFFACTURAGE)
CREATE TABLE "BANQUE_POLE_PRODUIT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "NOM" varchar,
    "ID_POLE_PRODUIT" integer NOT NULL DEFAULT 1 REFERENCES "POLE_PRODUIT" ("ID"),
    "AFFACTURAGE" boolean NOT NULL DEFAULT false
);
INSERT INTO "BANQUE_POLE_PRODUIT" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"BANQUE_POLE_PRODUIT"', 'ID'), 1);

CREATE TABLE "TYPE_REGLEMENT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "NOM" varchar
);
INSERT INTO "TYPE_REGLEMENT" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"TYPE_REGLEMENT"', 'ID'), 1);

-- a payment mode: owned by the client or the invoice that points to it
CREATE TABLE "MODE_REGLEMENT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_TYPE_REGLEMENT" integer NOT NULL DEFAULT 1 REFERENCES "TYPE_REGLEMENT" ("ID"),
    "AJOURS" integer NOT NULL DEFAULT 0,
    "ID_BANQUE_POLE_PRODUIT" integer NOT NULL DEFAULT 1 REFERENCES "BANQUE_POLE_PRODUIT" ("ID")
);
INSERT INTO "MODE_REGLEMENT" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"MODE_REGLEMENT"', 'ID'), 1);

-- chart of accounts
CREATE TABLE "COMPTE_PCE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "NUMERO" varchar,
    "NOM" varchar
);
INSERT INTO "COMPTE_PCE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"COMPTE_PCE"', 'ID'), 1);

-- the number of the default account of each kind (NOM), created in COMPTE_PCE on first use
CREATE TABLE "COMPTE_PCE_DEFAULT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "NOM" varchar,
    "NUMERO_DEFAULT" varchar
);
INSERT INTO "COMPTE_PCE_DEFAULT" ("ID") VALUES (1);
INSERT INTO "COMPTE_PCE_DEFAULT" ("ID", "NOM", "NUMERO_DEFAULT") VALUES (2, 'Clients', '411');
SELECT setval(pg_get_serial_sequence('"COMPTE_PCE_DEFAULT"', 'ID'), 2);

-- the account preferences of the company: row 2
CREATE TABLE "PREFS_COMPTE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_COMPTE_PCE_CLIENT" integer NOT NULL DEFAULT 1 REFERENCES "COMPTE_PCE" ("ID")
);
INSERT INTO "PREFS_COMPTE" ("ID") VALUES (1), (2);
SELECT setval(pg_get_serial_sequence('"PREFS_COMPTE"', 'ID'), 2);

-- automatic numbering: the next number of the documents of a table (NOM_TABLE) is PREFIXE + SUIVANT
CREATE TABLE "NUMEROTATION_AUTO" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "NOM_TABLE" varchar,
    "PREFIXE" varchar NOT NULL DEFAULT '',
    "SUIVANT" integer NOT NULL DEFAULT 1
);
INSERT INTO "NUMEROTATION_AUTO" ("ID") VALUES (1);
INSERT INTO "NUMEROTATION_AUTO" ("ID", "NOM_TABLE") VALUES (2, 'SAISIE_VENTE_FACTURE');
SELECT setval(pg_get_serial_sequence('"NUMEROTATION_AUTO"', 'ID'), 2);

-- price index (revision of the invoice lines): the value valid from DATE on
CREATE TABLE "INDICE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "DATE" date,
    "VALEUR" numeric
);
INSERT INTO "INDICE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"INDICE"', 'ID'), 1);

CREATE TABLE "DOMAINE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "NOM" varchar
);
INSERT INTO "DOMAINE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"DOMAINE"', 'ID'), 1);

CREATE TABLE "NATURE_MISSION" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "NOM" varchar
);
INSERT INTO "NATURE_MISSION" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"NATURE_MISSION"', 'ID'), 1);

-- inspected objects offered per domain (KD)
CREATE TABLE "OBJET" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_DOMAINE" integer NOT NULL DEFAULT 1 REFERENCES "DOMAINE" ("ID"),
    "NOM" varchar
);
INSERT INTO "OBJET" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"OBJET"', 'ID'), 1);

-- the missions offered when typing a code or a name in an appointment sheet
CREATE TABLE "CODE_MISSION" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "CODE" varchar,
    "NOM" varchar,
    "ACTIVITE" varchar,
    "SOUS_ACTIVITE" varchar,
    "NOTA" text,
    "ID_NATURE_MISSION" integer NOT NULL DEFAULT 1 REFERENCES "NATURE_MISSION" ("ID"),
    "ID_DOMAINE" integer NOT NULL DEFAULT 1 REFERENCES "DOMAINE" ("ID"),
    "REFERENTIEL_INSPECTION" varchar
);
INSERT INTO "CODE_MISSION" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"CODE_MISSION"', 'ID'), 1);

CREATE TABLE "POCHETTE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "CODE" varchar
);
INSERT INTO "POCHETTE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"POCHETTE"', 'ID'), 1);

-- tasks: TYPE says what the task is about ('RAPPORT_NON_RENDU': COOKIE = the RAPPORT id;
-- 'RDV_NON_PRIS': COOKIE = "<FICHE_RENDEZ_VOUS id>,...")
CREATE TABLE "TACHE_COMMON" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "NOM" varchar,
    "TYPE" varchar,
    "COOKIE" varchar,
    "FAIT" boolean NOT NULL DEFAULT false,
    "DATE_FAIT" timestamp
);
INSERT INTO "TACHE_COMMON" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"TACHE_COMMON"', 'ID'), 1);

-- the company's client, linked to the shared client of the inspection schema (ID_CLIENT). It is created as
-- "CLIENT_SOCIETE" so that "CLIENT" still names the shared table in its REFERENCES, then renamed.
CREATE TABLE "CLIENT_SOCIETE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_CLIENT" integer NOT NULL DEFAULT 1 REFERENCES "CLIENT" ("ID"),
    "ID_MODE_REGLEMENT" integer NOT NULL DEFAULT 1 REFERENCES "MODE_REGLEMENT" ("ID"),
    "ID_ADRESSE_F" integer NOT NULL DEFAULT 1 REFERENCES "ADRESSE" ("ID"),
    "ID_ADRESSE_L" integer NOT NULL DEFAULT 1 REFERENCES "ADRESSE" ("ID"),
    "ID_COMPTE_PCE" integer NOT NULL DEFAULT 1 REFERENCES "COMPTE_PCE" ("ID"),
    "MARCHE_PUBLIC" boolean NOT NULL DEFAULT false,
    "ID_POLE_PRODUIT" integer NOT NULL DEFAULT 1 REFERENCES "POLE_PRODUIT" ("ID"),
    "AFFACTURAGE" boolean NOT NULL DEFAULT false,
    "COMPTANT" boolean NOT NULL DEFAULT false,
    "COMPTE_CLIENT_AUTO" boolean NOT NULL DEFAULT false,
    "MAX_FACTURE" bigint
);
INSERT INTO "CLIENT_SOCIETE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"CLIENT_SOCIETE"', 'ID'), 1);
ALTER TABLE "CLIENT_SOCIETE" RENAME TO "CLIENT";

CREATE TABLE "AFFAIRE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "NUMERO" varchar,
    "OBJET" varchar,
    "ID_CLIENT" integer NOT NULL DEFAULT 1 REFERENCES "CLIENT" ("ID")
);
INSERT INTO "AFFAIRE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"AFFAIRE"', 'ID'), 1);

-- a line of an affaire: the inspection file (DOSSIER) it sells
CREATE TABLE "AFFAIRE_ELEMENT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_AFFAIRE" integer NOT NULL DEFAULT 1 REFERENCES "AFFAIRE" ("ID"),
    "NOM" varchar,
    "ID_DOSSIER" integer NOT NULL DEFAULT 1 REFERENCES "DOSSIER" ("ID"),
    "PV_UNIT_HT" bigint,
    "MONTANT_HT" bigint,
    "FIN_CONTRAT" boolean NOT NULL DEFAULT false
);
INSERT INTO "AFFAIRE_ELEMENT" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"AFFAIRE_ELEMENT"', 'ID'), 1);

CREATE TABLE "FICHE_RENDEZ_VOUS" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "DATE" date,
    "ID_COMMERCIAL" integer NOT NULL DEFAULT 1 REFERENCES "COMMERCIAL" ("ID"),
    "ID_POLE_PRODUIT" integer NOT NULL DEFAULT 1 REFERENCES "POLE_PRODUIT" ("ID"),
    "ID_VERIFICATEUR" integer NOT NULL DEFAULT 1 REFERENCES "VERIFICATEUR" ("ID"),
    "ID_AFFAIRE" integer NOT NULL DEFAULT 1 REFERENCES "AFFAIRE" ("ID"),
    "ID_CLIENT" integer NOT NULL DEFAULT 1 REFERENCES "CLIENT" ("ID"),
    "ID_CONTACT" integer NOT NULL DEFAULT 1 REFERENCES "CONTACT" ("ID"),
    "ACTIVITE" varchar,
    "TYPE_MISSION" varchar,
    "CLASSEMENT_ERP" varchar,
    "TYPE_ERP" varchar,
    "DOCUMENTS_TRANSMIS" varchar,
    "INFOS" text,
    "INFOS_CLIENT" text,
    "VALID" boolean NOT NULL DEFAULT false
);
INSERT INTO "FICHE_RENDEZ_VOUS" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"FICHE_RENDEZ_VOUS"', 'ID'), 1);

-- an appointment of a sheet (one mission of an affaire line)
CREATE TABLE "FICHE_RENDEZ_VOUS_ELEMENT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_FICHE_RENDEZ_VOUS" integer NOT NULL DEFAULT 1 REFERENCES "FICHE_RENDEZ_VOUS" ("ID"),
    "ID_AFFAIRE_ELEMENT" integer NOT NULL DEFAULT 1 REFERENCES "AFFAIRE_ELEMENT" ("ID"),
    "CODE" varchar,
    "NOM" varchar,
    "ACTIVITE" varchar,
    "SOUS_ACTIVITE" varchar,
    "NOTA" text,
    "POURCENT_SERVICE" text,
    "POURCENT_CCIP" text,
    "ID_DOMAINE" integer NOT NULL DEFAULT 1 REFERENCES "DOMAINE" ("ID"),
    "ID_NATURE_MISSION" integer NOT NULL DEFAULT 1 REFERENCES "NATURE_MISSION" ("ID"),
    "REFERENTIEL_INSPECTION" varchar,
    "OBJET_INSPECTE" varchar,
    "LOCAL_OBJET_INSPECTE" varchar,
    "INFOS_OBJET_INSPECTE" varchar,
    "ID_SITE_INTERVENTION" integer NOT NULL DEFAULT 1 REFERENCES "SITE" ("ID"),
    "SITUATION_ADMIN" varchar,
    "ID_PERIODICITE" integer NOT NULL DEFAULT 1 REFERENCES "PERIODICITE" ("ID"),
    "ID_VERIFICATEUR" integer NOT NULL DEFAULT 1 REFERENCES "VERIFICATEUR" ("ID"),
    "TEMPS" numeric,
    "DATE_PREC" timestamp,
    "DATE_INTERVENTION" timestamp,
    "ECHEANCE_RAPPORT" integer NOT NULL DEFAULT 0,
    "PRIS" boolean NOT NULL DEFAULT false,
    "VALID" boolean NOT NULL DEFAULT false,
    "DATE_ECHEANCE" timestamp,
    "ID_MOIS_PREV" integer NOT NULL DEFAULT 1 REFERENCES "MOIS" ("ID"),
    "DATE_PREV" timestamp,
    "ID_MISSION" integer NOT NULL DEFAULT 1 REFERENCES "MISSION" ("ID"),
    "ID_TACHE_COMMON_NON_PRIS" integer NOT NULL DEFAULT 1 REFERENCES "TACHE_COMMON" ("ID"),
    "MONTANT_HT" bigint,
    "ID_FICHE_RENDEZ_VOUS_ELEMENT_NEXT" integer NOT NULL DEFAULT 1 REFERENCES "FICHE_RENDEZ_VOUS_ELEMENT" ("ID")
);
INSERT INTO "FICHE_RENDEZ_VOUS_ELEMENT" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"FICHE_RENDEZ_VOUS_ELEMENT"', 'ID'), 1);

CREATE TABLE "RAPPORT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_AFFAIRE" integer NOT NULL DEFAULT 1 REFERENCES "AFFAIRE" ("ID"),
    "ID_FICHE_RENDEZ_VOUS_ELEMENT" integer NOT NULL DEFAULT 1 REFERENCES "FICHE_RENDEZ_VOUS_ELEMENT" ("ID"),
    "ID_PERIODICITE" integer NOT NULL DEFAULT 1 REFERENCES "PERIODICITE" ("ID"),
    "ID_VERIFICATEUR" integer NOT NULL DEFAULT 1 REFERENCES "VERIFICATEUR" ("ID"),
    "ID_ETAT_RAPPORT" integer NOT NULL DEFAULT 1 REFERENCES "ETAT_RAPPORT" ("ID"),
    "CODE_MISSION" varchar,
    "MISSION" varchar,
    "MONTANT_HT" bigint,
    "DATE_VISITE" timestamp,
    "DATE_RAPPORT" timestamp
);
INSERT INTO "RAPPORT" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"RAPPORT"', 'ID'), 1);

CREATE TABLE "SAISIE_VENTE_FACTURE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "NUMERO" varchar,
    "DATE" date,
    "ID_CLIENT" integer NOT NULL DEFAULT 1 REFERENCES "CLIENT" ("ID"),
    "ID_AFFAIRE" integer NOT NULL DEFAULT 1 REFERENCES "AFFAIRE" ("ID"),
    "ID_FICHE_RENDEZ_VOUS" integer NOT NULL DEFAULT 1 REFERENCES "FICHE_RENDEZ_VOUS" ("ID"),
    "ID_MOIS_CCIP" integer NOT NULL DEFAULT 1 REFERENCES "MOIS" ("ID"),
    "ID_MODE_REGLEMENT" integer NOT NULL DEFAULT 1 REFERENCES "MODE_REGLEMENT" ("ID"),
    "PREVISIONNELLE" boolean NOT NULL DEFAULT false,
    "T_HT" bigint NOT NULL DEFAULT 0,
    "T_TVA" bigint NOT NULL DEFAULT 0,
    "T_TTC" bigint NOT NULL DEFAULT 0,
    "T_SERVICE" bigint NOT NULL DEFAULT 0
);
INSERT INTO "SAISIE_VENTE_FACTURE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"SAISIE_VENTE_FACTURE"', 'ID'), 1);

-- a line of an invoice: T_PV_HT = MONTANT_INITIAL x QTE x POURCENT_ACOMPTE / 100, T_PV_TTC with TAUX_TVA (%)
CREATE TABLE "SAISIE_VENTE_FACTURE_ELEMENT" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_SAISIE_VENTE_FACTURE" integer NOT NULL DEFAULT 1 REFERENCES "SAISIE_VENTE_FACTURE" ("ID"),
    "NOM" varchar,
    "QTE" integer NOT NULL DEFAULT 1,
    "PRIX_METRIQUE_VT_1" bigint,
    "MONTANT_INITIAL" bigint,
    "POURCENT_ACOMPTE" numeric NOT NULL DEFAULT 100,
    "INDICE_N" numeric,
    "TAUX_TVA" numeric NOT NULL DEFAULT 20,
    "SERVICE" boolean NOT NULL DEFAULT false,
    "T_PV_HT" bigint NOT NULL DEFAULT 0,
    "T_PV_TTC" bigint NOT NULL DEFAULT 0,
    "POURCENT_SERVICE" text,
    "POURCENT_CCIP" text
);
INSERT INTO "SAISIE_VENTE_FACTURE_ELEMENT" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"SAISIE_VENTE_FACTURE_ELEMENT"', 'ID'), 1);

-- the share of each verifier (and service) in an appointment or an invoice line
CREATE TABLE "POURCENT_SERVICE" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_FICHE_RENDEZ_VOUS_ELEMENT" integer NOT NULL DEFAULT 1 REFERENCES "FICHE_RENDEZ_VOUS_ELEMENT" ("ID"),
    "ID_SAISIE_VENTE_FACTURE_ELEMENT" integer NOT NULL DEFAULT 1 REFERENCES "SAISIE_VENTE_FACTURE_ELEMENT" ("ID"),
    "ID_SERVICE" integer NOT NULL DEFAULT 1 REFERENCES "SERVICE" ("ID"),
    "ID_VERIFICATEUR" integer NOT NULL DEFAULT 1 REFERENCES "VERIFICATEUR" ("ID"),
    "POURCENT" numeric
);
INSERT INTO "POURCENT_SERVICE" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"POURCENT_SERVICE"', 'ID'), 1);

-- the invoicing schedule of an appointment: the share invoiced in each month (CCIP)
CREATE TABLE "POURCENT_CCIP" (
    "ID" serial PRIMARY KEY,
    "ARCHIVE" integer NOT NULL DEFAULT 0,
    "ID_FICHE_RENDEZ_VOUS_ELEMENT" integer NOT NULL DEFAULT 1 REFERENCES "FICHE_RENDEZ_VOUS_ELEMENT" ("ID"),
    "ID_SAISIE_VENTE_FACTURE_ELEMENT" integer NOT NULL DEFAULT 1 REFERENCES "SAISIE_VENTE_FACTURE_ELEMENT" ("ID"),
    "ID_MOIS" integer NOT NULL DEFAULT 1 REFERENCES "MOIS" ("ID"),
    "NOM" varchar,
    "POURCENT" numeric,
    "FACTURE" boolean NOT NULL DEFAULT false
);
INSERT INTO "POURCENT_CCIP" ("ID") VALUES (1);
SELECT setval(pg_get_serial_sequence('"POURCENT_CCIP"', 'ID'), 1);
